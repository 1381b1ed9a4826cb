package com.quadarix.data;

public class SubjectItem {
	public String icon, sid, title, contentType, source, timeline, subhead;
	public int duration;
}
