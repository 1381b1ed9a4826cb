/*
 * Holds the pixel sizes of channel-list rows as mutable statics, which scaleAll rewrites in place
 * through ScreenScaler.scaleWidth, so every size, heights and text sizes included, follows the
 * width factor alone.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ScreenScaler;

/**
 * Rows of the channel list (1280x720 design; HorizontalLiveDimens scales them).
 */
class ItemSizes {

	static int titleTextSize = 24, nameTextSize = 24, infoTextSize = 18, infoMarginStart = 12, nameMarginStart = 12, rowMarginStart = 16, itemWidth = 300, itemHeight = 64, itemGap = 6, itemMarginTop = 8, itemMarginBottom = 8, focusWidth = 300, focusHeight = 80, listWidth = 300;

	/**
	 * This method is not idempotent: each call scales the already scaled values again, so it must
	 * run once, before any view reads these fields; HorizontalLiveDimens.init calls it.
	 */
	static void scaleAll() {
		titleTextSize = ScreenScaler.scaleWidth(titleTextSize);
		nameTextSize = ScreenScaler.scaleWidth(nameTextSize);
		infoTextSize = ScreenScaler.scaleWidth(infoTextSize);
		infoMarginStart = ScreenScaler.scaleWidth(infoMarginStart);
		nameMarginStart = ScreenScaler.scaleWidth(nameMarginStart);
		rowMarginStart = ScreenScaler.scaleWidth(rowMarginStart);
		itemWidth = ScreenScaler.scaleWidth(itemWidth);
		// Heights use the width factor too, so a 300x64 row keeps its shape on any screen, even
		// one whose aspect differs from the design.
		itemHeight = ScreenScaler.scaleWidth(itemHeight);
		itemGap = ScreenScaler.scaleWidth(itemGap);
		itemMarginTop = ScreenScaler.scaleWidth(itemMarginTop);
		itemMarginBottom = ScreenScaler.scaleWidth(itemMarginBottom);
		focusWidth = ScreenScaler.scaleWidth(focusWidth);
		focusHeight = ScreenScaler.scaleWidth(focusHeight);
		listWidth = ScreenScaler.scaleWidth(listWidth);
	}
}
