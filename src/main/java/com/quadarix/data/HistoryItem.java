package com.quadarix.data;

public class HistoryItem {
	public int isHD, isHd, duration, viewDuration, second, totalSecond, playTime, totalTime, playedTime, currentPosition;
	public boolean offLineFlag, playOver, checked, marked, finished;
	public String episode, episodeCount, viewEpisode, updateEpisode, linkData, sid, episodeSid, imgUrl, itemTitle, itemType, itemTime, score, historyEpisode, icon, title, contentType, dateTime, metadataEpisode, channel, extra, imageUrl, type, sumEpisode, nowEpisode, albumId;
}
