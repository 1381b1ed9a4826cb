package com.quadarix.data;

import java.util.ArrayList;

public class SiteCategory2 {
	public String name, code;
	public ArrayList filterCodes, filterGroups, sortTags, posters, sideTags;
}
