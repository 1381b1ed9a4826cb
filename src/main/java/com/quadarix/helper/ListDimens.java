package com.quadarix.helper;

public class ListDimens {
	public static int viewWidth = 262,viewHeight = 229,posterWidth = 206,posterHeight = 128,posterX = 28,posterY = 31,fadeWidth = 220,
					  fadeHeight = 146,fadeX = 21,fadeY = 22,titleWidth = 207, titleHeight = 59,titleX = 26,titleY = 170;
	
	/**
	 * A float field, so scaleAll passes it through the float form of scaleWidth, like
	 * LogoDimens.headerTextSize.
	 */
	public static float titleTextSize = 24.0f;
	public static int screenWidth = 262,screenHeight = 190,originX = 0,originY = 0,
	playWidth = 84, playHeight = 84,playX = 89,playY = 52;
	
	// Scales every dimension to the current screen.
	static void scaleAll() {
		// Overwrites each field in place, so this must run only once per process. Heights,
		// origins, the text colour fields and titleTextSize all use the width scale too.
		viewWidth = ScreenScaler.scaleWidth(viewWidth);
		viewHeight = ScreenScaler.scaleWidth(viewHeight);
		posterWidth = ScreenScaler.scaleWidth(posterWidth);
		posterHeight = ScreenScaler.scaleWidth(posterHeight);
		posterX = ScreenScaler.scaleWidth(posterX);
		posterY = ScreenScaler.scaleWidth(posterY);
		fadeWidth = ScreenScaler.scaleWidth(fadeWidth);
		fadeHeight = ScreenScaler.scaleWidth(fadeHeight);
		fadeX = ScreenScaler.scaleWidth(fadeX);
		fadeY = ScreenScaler.scaleWidth(fadeY);
		titleWidth = ScreenScaler.scaleWidth(titleWidth);
		titleHeight = ScreenScaler.scaleWidth(titleHeight);
		titleX = ScreenScaler.scaleWidth(titleX);
		titleY = ScreenScaler.scaleWidth(titleY);
		titleTextSize = ScreenScaler.scaleWidth(titleTextSize);
		screenWidth = ScreenScaler.scaleWidth(screenWidth);
		screenHeight = ScreenScaler.scaleWidth(screenHeight);
		originX = ScreenScaler.scaleWidth(originX);
		originY = ScreenScaler.scaleWidth(originY);
		playWidth = ScreenScaler.scaleWidth(playWidth);
		playHeight = ScreenScaler.scaleWidth(playHeight);
		playX = ScreenScaler.scaleWidth(playX);
		playY = ScreenScaler.scaleWidth(playY);
	}
}
