/*
 * The descriptive fields are plain public values with setters. The player link is package-private
 * and is set by MoreTvPlayer's constructor and by setRemoteInfo, which also clears it on the
 * record being replaced.
 */
package com.quadarix.middleware.player;

/**
 * The "now playing" record for the phone remote, and the player's volume: setVolume on the
 * record a player holds changes that player's volume.
 */
public class PlayerVolume {
	public String title;
	public String summary;
	public String sid;
	public String score;
	public String episodeCount;
	public String picUrl;
	public int playMode;
	public String contentType;
	public String definition;
	public String episodeTitle;
	public String episode;
	public String currentSid;
	public String deviceId;
	// 0..100
	public int volume = 100;
	/**
	 * Null when the record is not attached to a player; setVolume then only stores the value.
	 */
	MoreTvPlayer player;

	/**
	 * The value is stored first so switchPlayer can apply it again later; setVolume(30) reaches
	 * the backend as 0.3.
	 */
	public void setVolume(int volume) {
		this.volume = volume;
		if (player != null) {
			player.applyVolume(volume);
		}
	}

	public void setTitle(String title) { this.title = title; }
	public void setSummary(String summary) { this.summary = summary; }
	public void setSid(String sid) { this.sid = sid; }
	public void setScore(String score) { this.score = score; }
	public void setEpisodeCount(String episodeCount) { this.episodeCount = episodeCount; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public void setPlayMode(int playMode) { this.playMode = playMode; }
	public void setContentType(String contentType) { this.contentType = contentType; }
	public void setDefinition(String definition) { this.definition = definition; }
	public void setEpisodeTitle(String episodeTitle) { this.episodeTitle = episodeTitle; }
	public void setEpisode(String episode) { this.episode = episode; }
	public void setCurrentSid(String currentSid) { this.currentSid = currentSid; }
	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
}
