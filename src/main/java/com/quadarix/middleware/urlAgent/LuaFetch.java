package com.quadarix.middleware.urlAgent;

import com.quadarix.middleware.player.HttpFetcher;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

/**
 * fetch(url) for the parser script: the body, or "Error".
 */
class LuaFetch extends OneArgFunction {
	@Override
	public LuaValue call(LuaValue url) {
		return LuaValue.valueOf(HttpFetcher.fetch(url.checkjstring()));
	}
}
