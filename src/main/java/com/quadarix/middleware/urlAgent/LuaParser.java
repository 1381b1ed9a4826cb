package com.quadarix.middleware.urlAgent;

import android.util.Log;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.File;

/**
 * Runs the parser script on luaj. The script defines parse(url, timeoutMs), which returns the
 * same JSON answer as the parse service or an error code; it may call fetch(url) for a body.
 */
public class LuaParser {
	static final String scriptName = "parser.lua";
	private Globals globals = null;

	public void Init(String path) {
		try {
			globals = JsePlatform.standardGlobals();
			globals.set("fetch", new LuaFetch());
			globals.loadfile(path + File.separator + scriptName).call();
		} catch (LuaError e) {
			Log.e("LuaParser", "init " + path, e);
			globals = null;
		}
	}

	public void SetAppInfo(String key, String info) {
		if (globals != null) {
			globals.set(key, info);
		}
	}

	public String PaserPage(String url, int timeoutMs) {
		if (globals == null) {
			return "";
		}
		try {
			return globals.get("parse").call(LuaValue.valueOf(url), LuaValue.valueOf(timeoutMs)).tojstring();
		} catch (LuaError e) {
			Log.e("LuaParser", "parse " + url, e);
			return "";
		}
	}
}
