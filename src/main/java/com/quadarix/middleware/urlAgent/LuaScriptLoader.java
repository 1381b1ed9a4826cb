/*
 * Reads the downloaded script whole and compiles it with luaj to check it. It then copies it into
 * a folder named by the loader's version and deletes the download.
 */
package com.quadarix.middleware.urlAgent;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Installs a downloaded parser script as <its folder>/<version>/parser.lua once it compiles.
 */
public class LuaScriptLoader {
	public static boolean load(File file) throws Exception {
		// The buffer is sized from the file's length, so the file is read in one pass.
		byte[] script = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		int done = 0;
		while (done < script.length) {
			int n = in.read(script, done, script.length - done);
			if (n < 0) {
				break;
			}
			done += n;
		}
		in.close();
		Globals globals = JsePlatform.standardGlobals();
		// throws LuaError when the script does not compile
		globals.load(new String(script, "UTF-8"), "parser.lua");
		// Needs ParserSettings.luaLoader, which AgentManager.init sets; the folder is created on
		// the first install.
		File dir = new File(file.getParentFile(), ParserSettings.getInstance().luaLoader.getVersion());
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, LuaParser.scriptName));
		out.write(script);
		out.close();
		// Returns whether the .new download was deleted; the installed copy stays either way.
		return file.delete();
	}
}
