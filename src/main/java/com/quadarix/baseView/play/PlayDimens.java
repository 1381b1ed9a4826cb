package com.quadarix.baseView.play;

import com.quadarix.helper.ScreenScaler;

/**
 * Sizes of the player's own views (1280x720 design, scaled once by ScreenConfig); the
 * ScreenScaler leaves these views alone, so they size themselves from here.
 */
public class PlayDimens {

	public static int textSize = 24, itemWidth = 150, itemHeight = 52, itemGap = 12, padding = 20, barHeight = 8, seekMarkWidth = 4, volumeWidth = 360, volumeHeight = 40;

	public static void init() {
		textSize = ScreenScaler.scaleWidth(textSize);
		itemWidth = ScreenScaler.scaleWidth(itemWidth);
		itemHeight = ScreenScaler.scaleWidth(itemHeight);
		itemGap = ScreenScaler.scaleWidth(itemGap);
		padding = ScreenScaler.scaleWidth(padding);
		barHeight = ScreenScaler.scaleWidth(barHeight);
		seekMarkWidth = ScreenScaler.scaleWidth(seekMarkWidth);
		volumeWidth = ScreenScaler.scaleWidth(volumeWidth);
		volumeHeight = ScreenScaler.scaleWidth(volumeHeight);
	}
}
