/*
 * Holds one play-history entry: position and length counts, flags, and episode and text details,
 * all starting at Java defaults.
 */
package com.quadarix.data;

public class HistoryItem {
	public int isHd, duration, second, totalSecond, playTime, totalTime, playedTime, currentPosition;
	public boolean offLineFlag, playOver, checked, marked, finished;
	public String episode, episodeCount, updateEpisode, linkData, sid, episodeSid, score, historyEpisode, title, contentType, dateTime, metadataEpisode, channel, extra, imageUrl, type, sumEpisode, nowEpisode, albumId;
}
