package com.quadarix.model;

/** A recommended program: its sid and its content type (name). */
public class RecommendItem {
	public String sid;
	public String name;
}
