/*
 * Logo, badge and header text sizes live as static fields, and scaleAll rewrites each one in place
 * through ScreenScaler.scaleWidth.
 */
package com.quadarix.helper;

public class LogoDimens {
	
	public static int logoWidth = 134,
	logoHeight = 50,
	badgeWidth = 32,
	badgeHeight = 32,
	badgeGap = 10;
	public static float headerTextSize = 36;
	
	// Scales every dimension to the current screen.
	static void scaleAll() {
		// Heights go through the width scale too, so the logo and badge keep their width-to-height
		// ratios.
		logoWidth = ScreenScaler.scaleWidth(logoWidth);
		logoHeight = ScreenScaler.scaleWidth(logoHeight);
		badgeWidth = ScreenScaler.scaleWidth(badgeWidth);
		badgeHeight = ScreenScaler.scaleWidth(badgeHeight);
		badgeGap = ScreenScaler.scaleWidth(badgeGap);
		headerTextSize = ScreenScaler.scaleWidth(headerTextSize);
	}
}
