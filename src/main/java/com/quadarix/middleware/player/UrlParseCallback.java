package com.quadarix.middleware.player;

/**
 * errcode 200 is success; info always carries the page url.
 */
public interface UrlParseCallback {
	public void onParseResult(int errcode, ParsedMediaInfo info, int duration);
}
