/*
 * Holds one program item's fields; BaseParser.parseProgram fills most of them from JSON.
 */
package com.quadarix.data;

public class ActorProgram {
	public String sid, title, contentType, name, imgUrl, picUrl, episode, episodeCount, score, linkData, tag, type, area, year, extra, source, label, createDate, sourceKey, clickCount;
	public int duration, isHD, linkType;
}
