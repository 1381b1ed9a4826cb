/*
 * Holds one comment: its author, avatar, content and date-time text.
 */
package com.quadarix.data;

public class Comment {
	public String avatar, content, datetime, author;
}
