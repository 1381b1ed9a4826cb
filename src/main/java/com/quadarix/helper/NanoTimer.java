/*
 * Logs the nanoseconds since the previous logElapsed call; the first call measures from zero.
 */
package com.quadarix.helper;

import android.util.Log;

public enum NanoTimer { INSTANCE;

	private long lastNanoTime;
	public void logElapsed(String tag) {
		long currentTime = System.nanoTime();
		long elapsed = currentTime - lastNanoTime;
		lastNanoTime = System.nanoTime();
		Log.d(tag, "time-" + elapsed);
	}
}
