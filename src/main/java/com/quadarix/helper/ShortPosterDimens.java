package com.quadarix.helper;

/**
 * Sizes of a short-video poster cell, normal and focused, with its playing mark (1280x720 design, scaled by ScreenConfig).
 */
public class ShortPosterDimens {

	public static int viewWidth = 240, viewHeight = 190, normalWidth = 200, normalHeight = 113, normalX = 20, normalY = 30, focusedWidth = 240, focusedHeight = 135, focusedX = 0, focusedY = 19, playingNormalX = 176, playingNormalY = 34, playingFocusedX = 196, playingFocusedY = 23;
	/**
	 * Focused size over normal size; not scaled.
	 */
	public static float scaleX = 1.2f, scaleY = 1.2f;

	// Scales every dimension to the current screen; heights use the width scale.
	static void init() {
		viewWidth = ScreenScaler.scaleWidth(viewWidth);
		viewHeight = ScreenScaler.scaleWidth(viewHeight);
		normalWidth = ScreenScaler.scaleWidth(normalWidth);
		normalHeight = ScreenScaler.scaleWidth(normalHeight);
		normalX = ScreenScaler.scaleWidth(normalX);
		normalY = ScreenScaler.scaleWidth(normalY);
		focusedWidth = ScreenScaler.scaleWidth(focusedWidth);
		focusedHeight = ScreenScaler.scaleWidth(focusedHeight);
		focusedX = ScreenScaler.scaleWidth(focusedX);
		focusedY = ScreenScaler.scaleWidth(focusedY);
		playingNormalX = ScreenScaler.scaleWidth(playingNormalX);
		playingNormalY = ScreenScaler.scaleWidth(playingNormalY);
		playingFocusedX = ScreenScaler.scaleWidth(playingFocusedX);
		playingFocusedY = ScreenScaler.scaleWidth(playingFocusedY);
	}
}
