package com.quadarix.helper;

/**
 * Size of the mark on the short-video poster that is playing (1280x720 design, scaled by ScreenConfig).
 */
public class PlayingIconDimens {

	public static int width = 40, height = 30;

	// Scales every dimension to the current screen; heights use the width scale.
	static void init() {
		width = ScreenScaler.scaleWidth(width);
		height = ScreenScaler.scaleWidth(height);
	}
}
