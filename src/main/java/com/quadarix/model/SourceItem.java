package com.quadarix.model;

/** A play source of a detail page: its play URL. */
public class SourceItem {
	public String value;
}
