/*
 * Public fields of one play record, plus a static array of twelve column names.
 */
package com.quadarix.data;

public class PlayRecord {
	/**
	 * Each name matches a field below, but quality, sourceName, albumId, episode, playTime,
	 * duration and playerState have no column.
	 */
	public static String[] COLUMNS = { "sid", "title", "episodeCount", "playPosition", "totalTime", "currentEpisode", "currentEpisodeSid", "extendState", "collectState", "source", "definition", "videoScale" };
	public String sid, title, currentEpisode, currentEpisodeSid, extendState, source, definition, quality, sourceName, albumId, episode;
	public int episodeCount, playPosition, totalTime, collectState, videoScale, playTime, duration, playerState;
}
