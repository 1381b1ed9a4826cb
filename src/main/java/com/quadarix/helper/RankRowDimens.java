package com.quadarix.helper;

/**
 * The rank row of the subject page: posters, the shadow behind them and the focus frame (1280x720 design, scaled by ScreenConfig).
 */
public class RankRowDimens {

	public static int marginLeft = 60, marginRight = 60, itemWidth = 200, itemHeight = 330, itemSpacing = 30, contentTop = 300, contentHeight = 360, shadowWidth = 1280, shadowHeight = 720, focusWidth = 236, focusHeight = 366, focusOffsetX = -18, focusOffsetY = -18;

	// Scales every dimension to the current screen; heights use the width scale.
	static void init() {
		marginLeft = ScreenScaler.scaleWidth(marginLeft);
		marginRight = ScreenScaler.scaleWidth(marginRight);
		itemWidth = ScreenScaler.scaleWidth(itemWidth);
		itemHeight = ScreenScaler.scaleWidth(itemHeight);
		itemSpacing = ScreenScaler.scaleWidth(itemSpacing);
		contentTop = ScreenScaler.scaleWidth(contentTop);
		contentHeight = ScreenScaler.scaleWidth(contentHeight);
		shadowWidth = ScreenScaler.scaleWidth(shadowWidth);
		shadowHeight = ScreenScaler.scaleWidth(shadowHeight);
		focusWidth = ScreenScaler.scaleWidth(focusWidth);
		focusHeight = ScreenScaler.scaleWidth(focusHeight);
		focusOffsetX = ScreenScaler.scaleWidth(focusOffsetX);
		focusOffsetY = ScreenScaler.scaleWidth(focusOffsetY);
	}
}
