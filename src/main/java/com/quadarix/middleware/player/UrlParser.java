package com.quadarix.middleware.player;

/**
 * Turns a page url into stream urls on a thread of its own; the result goes to the callback
 * from that thread.
 */
public class UrlParser {
	final UrlParseCallback callback;

	public UrlParser(UrlParseCallback callback) {
		this.callback = callback;
	}

	public void parse(String pageUrl) {
		new Thread(new UrlParseTask(this, pageUrl), "UrlParser").start();
	}
}
