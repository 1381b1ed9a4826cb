package com.quadarix.live.horizontal;

import com.quadarix.helper.ScreenScaler;

/**
 * The group column: its content, the focus image of the selected group and the list (1280x720 design; HorizontalLiveDimens scales them).
 */
class LayoutDimens {

	static int contentWidth = 320, contentHeight = 720, imageWidth = 280, imageHeight = 64, imageTopOffset = 328, imageRightOffset = 280, exhibitionWidth = 280, exhibitionTopOffset = 0;

	static void scaleAll() {
		contentWidth = ScreenScaler.scaleWidth(contentWidth);
		contentHeight = ScreenScaler.scaleWidth(contentHeight);
		imageWidth = ScreenScaler.scaleWidth(imageWidth);
		imageHeight = ScreenScaler.scaleWidth(imageHeight);
		imageTopOffset = ScreenScaler.scaleWidth(imageTopOffset);
		imageRightOffset = ScreenScaler.scaleWidth(imageRightOffset);
		exhibitionWidth = ScreenScaler.scaleWidth(exhibitionWidth);
		exhibitionTopOffset = ScreenScaler.scaleWidth(exhibitionTopOffset);
	}
}
