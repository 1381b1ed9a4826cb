package com.quadarix.data;

import java.util.ArrayList;

/** A subject (topic) page: its first page's layout and items. */
public class DataCenter {
	public String keywords, backgroundImage;
	public int mode, objectType;
	public boolean showIndex, showRank;
	public ArrayList regions;
	public ArrayList<SubjectItem> items, subjects;
}
