package com.quadarix.middleware.urlAgent;

/**
 * Settings of the URL parsers; luaLoader is set by AgentManager.init.
 */
public class ParserSettings {
	private static ParserSettings instance = new ParserSettings();
	public LuaLoader luaLoader = null;

	public static ParserSettings getInstance() {
		return instance;
	}
}
