/*
 * Fetches the parser script from the parse service on its own thread and saves it under the app's
 * files folder. It raises needsUpdate once the file is written, for other code to install it.
 */
package com.quadarix.middleware.urlAgent;

import android.content.Context;
import android.util.Log;

import com.quadarix.middleware.player.HttpFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the parser script from the parse service to getFilePath(); LuaScriptLoader then
 * installs it under files/dirName/version.
 */
public class LuaLoader implements Runnable {
	static final String scriptUrl = HttpFetcher.SERVICE_HOST + "/lua/parser.lua";
	public Context context;
	public String dirName = "lua";
	private String version = "3.0.0";
	/**
	 * Volatile because run() writes it on the loader thread while others read it.
	 */
	private volatile boolean needsUpdate = false;

	public LuaLoader(Context context) {
		this.context = context;
	}

	public boolean needsUpdate() {
		return needsUpdate;
	}

	public void setNeedsUpdate(boolean needsUpdate) {
		this.needsUpdate = needsUpdate;
	}

	/**
	 * The path is files/lua/parser.lua.new when dirName keeps its default.
	 */
	public String getFilePath() {
		return context.getFilesDir().getPath() + File.separator + dirName + File.separator + "parser.lua.new";
	}

	public String getVersion() {
		return version;
	}

	@Override
	public void run() {
		String script = HttpFetcher.fetch(scriptUrl);
		// HttpFetcher.fetch returns "Error" on failure, and nothing is then written.
		if (script.equals("Error")) {
			Log.e("LuaLoader", "no parser script");
			return;
		}
		try {
			File file = new File(getFilePath());
			// Creates files/dirName on the first download.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(script.getBytes("UTF-8"));
			out.close();
			// Set only after the file is fully written and closed.
			setNeedsUpdate(true);
		} catch (IOException e) {
			Log.e("LuaLoader", "save failed", e);
		}
	}
}
