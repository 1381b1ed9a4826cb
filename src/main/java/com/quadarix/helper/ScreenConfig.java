/*
 * Scales the 1280x720 reference size, then initialises every dimension holder in a fixed order.
 * The initialized flag turns later calls into no-ops.
 */
package com.quadarix.helper;

import com.quadarix.baseView.play.PlayDimens;
import com.quadarix.live.horizontal.HorizontalLiveDimens;

public class ScreenConfig {

	/**
	 * Reference values until initialize runs; afterwards these fields hold the scaled results.
	 */
	public static int screenWidth = 1280;

	public static int screenHeight = 720;

	private static boolean initialized = false;

	public static void initialize() {

		if (!initialized) {
			initialized = true;
			screenWidth = ScreenScaler.scaleWidth(screenWidth);
			screenHeight = ScreenScaler.scaleWidth(screenHeight);

			PlayDimens.init();
			LogoDimens.scaleAll();
			TileDimens.scaleAll();
			DisplayConfig.init();
			ListDimens.scaleAll();
			PrimaryDimens.scaleAll();
			HorizontalLiveDimens.init();
			RankRowDimens.init();
			RankPosterDimens.init();
			ShortPosterDimens.init();
			PlayingIconDimens.init();

		}
	}

}
