package com.quadarix.middleware.log;

import android.util.Log;

import com.quadarix.middleware.config.AgentConfig;

/**
 * The middleware's log: written only while AgentConfig.useDebug is on.
 */
public class Logger {
	public static void log(String tag, String msg) {
		if (AgentConfig.useDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
