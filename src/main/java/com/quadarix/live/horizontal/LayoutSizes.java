package com.quadarix.live.horizontal;

import com.quadarix.helper.ScreenScaler;

/**
 * One column of the live overlay; the columns stand side by side from the right (1280x720 design; HorizontalLiveDimens scales them).
 */
class LayoutSizes {

	static int layoutWidth = 320, layoutHeight = 720, rightMargin = 0;
	static int animationDuration = 200;

	static void scaleAll() {
		layoutWidth = ScreenScaler.scaleWidth(layoutWidth);
		layoutHeight = ScreenScaler.scaleWidth(layoutHeight);
		rightMargin = ScreenScaler.scaleWidth(rightMargin);
	}
}
