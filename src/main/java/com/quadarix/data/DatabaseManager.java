package com.quadarix.data;

/** One hot search keyword. */
public class DatabaseManager {
	public String searchCode, contentType, title;
}
