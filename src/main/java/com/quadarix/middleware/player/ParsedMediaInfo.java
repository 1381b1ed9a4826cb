package com.quadarix.middleware.player;

import java.util.Map;

/**
 * A parsed page: its url and its stream urls by definition ("XD", "HD", "SD", "ST").
 */
public class ParsedMediaInfo {
	private String pageUrl;
	private Map urls;

	public ParsedMediaInfo(String pageUrl, Map urls) {
		this.pageUrl = pageUrl;
		this.urls = urls;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public Map getUrls() {
		return urls;
	}
}
