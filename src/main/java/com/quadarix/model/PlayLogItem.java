/*
 * Holds one played program's sid, title, duration and content type, all as strings.
 */
package com.quadarix.model;

public class PlayLogItem {
	public String sid;
	public String title;
	public String duration;
	public String contentType;
}
