package com.quadarix.middleware.urlAgent;

/**
 * A new parser for each parse, so that parses on several threads do not share a Lua state.
 */
public class ParserRegistry {
	public static LuaParser getParser(String name) {
		return "lua".equals(name) ? new LuaParser() : null;
	}
}
