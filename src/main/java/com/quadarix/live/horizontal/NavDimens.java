package com.quadarix.live.horizontal;

import com.quadarix.helper.ScreenScaler;

/**
 * The arrows of LiveNavigationView, and per mode the {width, x} of its bar across the shown
 * columns (1280x720 design; HorizontalLiveDimens scales them).
 */
class NavDimens {

	static int arrowWidth = 24, arrowHeight = 40;
	static int[][] modeLayouts = { { 672, 608 }, { 672, 608 }, { 672, 608 }, { 992, 288 } };

	static void scaleAll() {
		arrowWidth = ScreenScaler.scaleWidth(arrowWidth);
		arrowHeight = ScreenScaler.scaleWidth(arrowHeight);
		for (int[] mode : modeLayouts) {
			mode[0] = ScreenScaler.scaleWidth(mode[0]);
			mode[1] = ScreenScaler.scaleWidth(mode[1]);
		}
	}
}
