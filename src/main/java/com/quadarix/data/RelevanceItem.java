/*
 * Twelve public strings and one int duration, with no methods or validation.
 */
package com.quadarix.data;

public class RelevanceItem {
	public String title, sid, icon, sourceLogo, id, picUrl, imgUrl, episode, extra, linkData, tag, clickCount;
	public int duration;
}
