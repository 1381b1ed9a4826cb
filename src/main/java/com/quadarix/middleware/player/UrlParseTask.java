/*
 * Parses one page url through AgentManager on the UrlParser's thread and hands the answer's code
 * and stream info to that parser's callback, with a duration of 0.
 */
package com.quadarix.middleware.player;

import com.quadarix.middleware.player.model.ParseResult;
import com.quadarix.middleware.urlAgent.AgentManager;

import java.util.HashMap;

class UrlParseTask implements Runnable {
	final UrlParser parser;
	final String pageUrl;

	UrlParseTask(UrlParser parser, String pageUrl) {
		this.parser = parser;
		this.pageUrl = pageUrl;
	}

	@Override
	public void run() {
		ParseResult result = AgentManager.getInstance().parseUrl(pageUrl);
		// A failed answer still yields info with the page url and an empty map, so the callback
		// never gets null.
		ParsedMediaInfo info = new ParsedMediaInfo(pageUrl,
				result.isSuccess() ? PlaylistParser.parse(result.getData()) : new HashMap());
		parser.callback.onParseResult(result.getCode(), info, 0);
	}
}
