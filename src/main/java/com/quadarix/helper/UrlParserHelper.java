/*
 * Front end for UrlParser that shares cached and in-flight parse results. parseUrl first replays a
 * cached result, then ignores URLs already pending, and starts at most maxParallel parses at once.
 * ParserCallback fills the static cache and pending map and notifies the single static listener.
 * All state is static, so setCallback replaces the listener for every caller.
 */
package com.quadarix.helper;

import com.quadarix.middleware.player.ParsedMediaInfo;
import com.quadarix.middleware.player.UrlParseCallback;
import com.quadarix.middleware.player.UrlParser;

import java.util.HashMap;
import java.util.TreeMap;

public class UrlParserHelper {
	static ParseResultListener callback = null;

	private static UrlParser parser = null;
	private static UrlParserHelper instance = null;
	private int maxParallel = 3;
	static TreeMap parsedCache = new TreeMap();
	static HashMap pendingUrls = new HashMap();

	private UrlParserHelper() {

	}

	public static UrlParserHelper getInstance() {
		initParser();
		return instance;
	}

	private static void initParser() {
		if (null == parser) {
			// parserCallback is initialised during class loading, before the first getInstance
			// call builds the parser with it.
			parser = new UrlParser(parserCallback);
		}

		if (null == instance) {
			instance = new UrlParserHelper();
		}
	}

	public void setCallback(ParseResultListener pcb) {
		callback = pcb;
	}

	public boolean parseUrl(String url) {
		boolean rc = true;

		// Returns true when a cached result was replayed, the URL is already pending or a parse
		// started; false only when three parses are pending.
		if (!getCachedResult(url) && pendingUrls.get(url) == null) {
			if (pendingUrls.size() < maxParallel) {
				LogReporter.logInfo("UrlParserHelper", "pageUrl:" + url);
				pendingUrls.put(url, "");
				parser.parse(url);
			} else {
				rc = false;
			}
		}

		return rc;
	}

	public void clearParseData() {
		LogReporter.logInfo("UrlParserHelper", "ClearParseData");
		pendingUrls.clear();
		parsedCache.clear();
	}

	private static UrlParseCallback parserCallback = new ParserCallback();

	/**
	 * A hit counts only when a listener is set, so with no listener a cached URL reports false and
	 * parseUrl parses it again.
	 */
	public boolean getCachedResult(String pageUrl) {
		// check the cache
		boolean rc = false;
		Object[] cached = (Object[]) parsedCache.get(pageUrl);
		if (cached != null && callback != null) {
			callback.onParseResult((Integer) cached[0],
					(ParsedMediaInfo) cached[1], (Integer) cached[2]);
			rc = true;
		}

		return rc;
	}
}
