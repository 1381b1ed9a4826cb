/*
 * Holds row sizing values that are scaled to the screen width once.
 */
package com.quadarix.ranksubject;

import com.quadarix.helper.ScreenScaler;

public class RankSubjectConfig {

	public static int visibleCount = 5;
	public static float textSize = 24F;
	public static int itemHeight = 60;
	private static boolean initialized = false;

	/**
	 * The initialized flag makes repeat calls do nothing, so the values are never scaled twice.
	 */
	public static void scaleDimensions() {
		if (!initialized) {
			initialized = true;
			visibleCount = ScreenScaler.scaleWidth(visibleCount);
			textSize = ScreenScaler.scaleWidth(textSize);
			itemHeight = ScreenScaler.scaleWidth(itemHeight);
		}
	}
}
