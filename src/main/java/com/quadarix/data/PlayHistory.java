/*
 * Nine string fields and two int fields, playTime and duration; the counts here stay strings.
 */
package com.quadarix.data;

public class PlayHistory {
	public String sid, title, episode, episodeCount, albumId, contentType, videoName, historyTime, clickCount;
	public int playTime, duration;
}
