package com.quadarix.middleware.urlAgent;

import android.content.Context;

import com.quadarix.middleware.player.model.ParseResult;

/**
 * Parses page urls: with the Lua parser once its script is loaded, else (or when it finds
 * nothing) with the rules of the parse service.
 */
public class AgentManager {
	private static AgentManager instance = null;
	private int timeoutMs = 15000;

	public static synchronized AgentManager getInstance() {
		if (instance == null) {
			instance = new AgentManager();
		}
		return instance;
	}

	/**
	 * Starts the parser script's download.
	 */
	public void init(Context context) {
		LuaLoader loader = new LuaLoader(context);
		ParserSettings.getInstance().luaLoader = loader;
		new Thread(loader, "LuaLoader").start();
	}

	/**
	 * Blocks until the parse ends or times out.
	 */
	public ParseResult parseUrl(String url) {
		ParseResult result = parse(url, 1);
		if (!result.isSuccess()) {
			result = parse(url, 0);
		}
		return result;
	}

	private ParseResult parse(String url, int parseType) {
		UrlParserThread thread = new UrlParserThread(url, timeoutMs, parseType);
		thread.start();
		thread.waitForResult();
		String result = thread.getResult();
		thread.stop();
		return new ParseResult(result);
	}
}
