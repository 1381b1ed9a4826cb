/*
 * Tile and label sizes, plus the caption text size, are stored as static fields that scaleAll
 * rescales in place.
 */
package com.quadarix.helper;

public class TileDimens {
	
	public static int tileWidth = 124,
	tileHeight = 40,
	tileGap = 26,
	labelPadding = 20,
	labelSpacing = 12;
	public static float captionTextSize = 22;
	
	// Scales every dimension to the current screen.
	static void scaleAll() {
		// Tile height and label spacing also go through the width scale, so tiles keep their
		// proportions.
		tileWidth = ScreenScaler.scaleWidth(tileWidth);
		tileHeight = ScreenScaler.scaleWidth(tileHeight);
		tileGap = ScreenScaler.scaleWidth(tileGap);
		labelPadding = ScreenScaler.scaleWidth(labelPadding);
		labelSpacing = ScreenScaler.scaleWidth(labelSpacing);
		captionTextSize = ScreenScaler.scaleWidth(captionTextSize);
	}
}
