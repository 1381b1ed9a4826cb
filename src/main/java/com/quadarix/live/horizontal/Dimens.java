/*
 * Static layout sizes given in design pixels; scaleAll rewrites each one in place as screen
 * pixels, including the float text size.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ScreenScaler;

/**
 * Rows of the program list and its empty placeholder (1280x720 design; HorizontalLiveDimens scales them).
 */
class Dimens {

	/**
	 * Heights and text sizes also go through scaleWidth, so every element keeps its design
	 * proportions whatever the screen's aspect ratio.
	 */
	static int emptyWidth = 300, emptyHeight = 80, listWidth = 300, titleTextSize = 24, subtitleTextSize = 20, textMarginStart = 20, iconWidth = 50, iconHeight = 24, iconMarginTop = 0, iconMarginEnd = 16, itemWidth = 300, itemHeight = 64, itemGap = 6, itemMarginTop = 8, itemMarginBottom = 8, focusWidth = 300, focusHeight = 80;
	static float emptyTextSize = 26f;

	/**
	 * Each call rescales the current values, so it must run once: if scaleWidth multiplied by 1.5,
	 * listWidth would go from 300 to 450 to 675 over two calls.
	 */
	static void scaleAll() {
		emptyWidth = ScreenScaler.scaleWidth(emptyWidth);
		emptyHeight = ScreenScaler.scaleWidth(emptyHeight);
		listWidth = ScreenScaler.scaleWidth(listWidth);
		titleTextSize = ScreenScaler.scaleWidth(titleTextSize);
		subtitleTextSize = ScreenScaler.scaleWidth(subtitleTextSize);
		textMarginStart = ScreenScaler.scaleWidth(textMarginStart);
		iconWidth = ScreenScaler.scaleWidth(iconWidth);
		iconHeight = ScreenScaler.scaleWidth(iconHeight);
		iconMarginTop = ScreenScaler.scaleWidth(iconMarginTop);
		iconMarginEnd = ScreenScaler.scaleWidth(iconMarginEnd);
		itemWidth = ScreenScaler.scaleWidth(itemWidth);
		itemHeight = ScreenScaler.scaleWidth(itemHeight);
		itemGap = ScreenScaler.scaleWidth(itemGap);
		itemMarginTop = ScreenScaler.scaleWidth(itemMarginTop);
		itemMarginBottom = ScreenScaler.scaleWidth(itemMarginBottom);
		focusWidth = ScreenScaler.scaleWidth(focusWidth);
		focusHeight = ScreenScaler.scaleWidth(focusHeight);
		// This float overload keeps a fractional text size, while the int fields get whatever
		// rounding scaleWidth(int) applies.
		emptyTextSize = ScreenScaler.scaleWidth(emptyTextSize);
	}
}
