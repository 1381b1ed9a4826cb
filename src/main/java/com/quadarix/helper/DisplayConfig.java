package com.quadarix.helper;

/**
 * Cells of the short-video poster row and its focus frame (1280x720 design, scaled by ScreenConfig).
 */
public class DisplayConfig {

	public static int cellWidth = 240, cellGap = 20, itemWidth = 240, itemHeight = 190, focusWidth = 244, focusHeight = 139, focusOffsetX = -2, focusOffsetY = 17;

	// Scales every dimension to the current screen; heights use the width scale.
	static void init() {
		cellWidth = ScreenScaler.scaleWidth(cellWidth);
		cellGap = ScreenScaler.scaleWidth(cellGap);
		itemWidth = ScreenScaler.scaleWidth(itemWidth);
		itemHeight = ScreenScaler.scaleWidth(itemHeight);
		focusWidth = ScreenScaler.scaleWidth(focusWidth);
		focusHeight = ScreenScaler.scaleWidth(focusHeight);
		focusOffsetX = ScreenScaler.scaleWidth(focusOffsetX);
		focusOffsetY = ScreenScaler.scaleWidth(focusOffsetY);
	}
}
