/*
 * Mutable set of playback parameters handed to the player and reusable through reset.
 */
package com.quadarix.data;

public class PlayInfo {
	public String name;
	// Read by the player; only a phone's "play this" sets fetchDetail, the others keep these values.
	public String videoName, clickCount, userKey = "";
	public boolean fetchDetail, showList, silentStart;
	public String sid;
	public String title;
	public String imgUrl;
	public String episode;
	public int position;
	public String linkData;
	public String episodeSid;
	public boolean finished;
	public String quality;
	public String duration;
	public String viewTime;
	public String remark;
	public KeyValue keyValue;
	public String type;
	
	public PlayInfo(){
		reset();
	}
	
	/**
	 * Restores the content fields to empty strings, position to -1 and keyValue to null. It leaves
	 * videoName, clickCount, userKey, the three flags and type untouched.
	 */
	public void reset(){
		this.name = "";
		this.sid = "";
		this.title = "";
		this.imgUrl = "";
		this.episode = "";
		this.position = -1;
		this.linkData = "";
		this.episodeSid = "";
		this.finished = false;
		this.quality = "";
		this.duration = "";
		this.viewTime = "";
		this.remark = "";
		this.keyValue = null;
	}
	
}
