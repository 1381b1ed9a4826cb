/*
 * Eleven public strings and one int duration, with no behaviour.
 */
package com.quadarix.data;

public class SubjectItem {
	public String icon, sid, title, contentType, source, timeline, subhead, name, picture, imgUrl, extraText;
	public int duration;
}
