package com.quadarix.helper;

/**
 * A poster of the rank row: its size, focus growth and the title normal and focused (1280x720 design, scaled by ScreenConfig).
 */
public class RankPosterDimens {

	public static int titleWidthNormal = 180, titleWidthFocused = 190, titleXNormal = 10, titleXFocused = 5, titleYNormal = 290, titleYFocused = 250, titleYFocusedNoExtra = 270, posterWidth = 200, posterHeight = 330;
	public static float focusScaleX = 1.1f;
	public static float focusScaleY = 1.1f;
	public static float titleSizeNormal = 22f;
	public static float titleSizeFocused = 24f;

	// Scales every size to the current screen (the focus scales stay); heights use the width scale.
	static void init() {
		titleWidthNormal = ScreenScaler.scaleWidth(titleWidthNormal);
		titleWidthFocused = ScreenScaler.scaleWidth(titleWidthFocused);
		titleXNormal = ScreenScaler.scaleWidth(titleXNormal);
		titleXFocused = ScreenScaler.scaleWidth(titleXFocused);
		titleYNormal = ScreenScaler.scaleWidth(titleYNormal);
		titleYFocused = ScreenScaler.scaleWidth(titleYFocused);
		titleYFocusedNoExtra = ScreenScaler.scaleWidth(titleYFocusedNoExtra);
		posterWidth = ScreenScaler.scaleWidth(posterWidth);
		posterHeight = ScreenScaler.scaleWidth(posterHeight);
		titleSizeNormal = ScreenScaler.scaleWidth(titleSizeNormal);
		titleSizeFocused = ScreenScaler.scaleWidth(titleSizeFocused);
	}
}
