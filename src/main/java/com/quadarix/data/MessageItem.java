/*
 * Holds one message as an int type plus six public string fields.
 */
package com.quadarix.data;

public class MessageItem {
	public int type;
	public String sid, content, url, createTime, title, icon;
}
