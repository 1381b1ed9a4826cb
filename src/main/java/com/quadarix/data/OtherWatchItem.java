/*
 * Flat data holder of six ints and twenty-one strings with no logic; counts such as episodeCount
 * are kept as strings here, and unset ints read zero.
 */
package com.quadarix.data;

public class OtherWatchItem {
	public int picType, isHd, type, duration, linkType, sourceType;
	public String image, positionInfo, positionTag, contentType, sid, title, score, episodeCount, episode, linkValue, dataUrl, imageUrl, description, episodeTotal, sumEpisode, updateEpisode, tag, mediaType, albumId, contentId, programId;
}
