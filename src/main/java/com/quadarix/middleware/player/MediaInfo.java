/*
 * Mutable holder for the fields of one media query result, filled through setters and read through
 * matching getters, with no checks and no defaults beyond Java's null and 0.
 */
package com.quadarix.middleware.player;

/***
 * 用于存储查询返回的媒体信息。
 *
 */
public class MediaInfo {
	
	//查询结果状态
	private int status;
	
	//媒体文件url
	private String url;
	
	//媒体文件标题
	private String title;
	
	//媒体文件图片
	private String imageUrl;
	
	//媒体文件副标题
	private String subtitle;
	
	//媒体文件时长
	private String duration;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Duration stays the text it was given and is not parsed into a number.
	 */
	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration() {
		return duration;
	}

}
