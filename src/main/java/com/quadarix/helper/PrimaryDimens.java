/*
 * Static layout sizes for the primary screen. They are public mutable fields, and scaleAll
 * rescales them in place through ScreenScaler.scaleWidth.
 */
package com.quadarix.helper;

public class PrimaryDimens {
	
	/**
	 * offsetY is the only negative default. It goes to the scaler unchanged, like the positive
	 * sizes.
	 */
	public static int cellWidth = 262, cellHeight = 637, padding = 262, gap = 229,
	offsetY = -25, 
	rowHeight = 262,
	iconSize = 190;
	public static int minWidth = 0,minHeight = 0;
	public static int marginStart = 206,marginEnd = 128,
	strokeWidth = 28,
	cornerRadius = 31;
	
	// Scales every dimension to the current screen.
	static void scaleAll() {
		// Heights such as cellHeight and rowHeight also use the width scale. Every size therefore
		// keeps its ratio to the width and gets no separate vertical factor.
		cellWidth = ScreenScaler.scaleWidth(cellWidth);
		cellHeight = ScreenScaler.scaleWidth(cellHeight);
		padding = ScreenScaler.scaleWidth(padding);
		gap = ScreenScaler.scaleWidth(gap);
		offsetY = ScreenScaler.scaleWidth(offsetY);
		rowHeight = ScreenScaler.scaleWidth(rowHeight);
		iconSize = ScreenScaler.scaleWidth(iconSize);
		minWidth = ScreenScaler.scaleWidth(minWidth);
		minHeight = ScreenScaler.scaleWidth(minHeight);
		marginStart = ScreenScaler.scaleWidth(marginStart);
		marginEnd = ScreenScaler.scaleWidth(marginEnd);
		strokeWidth = ScreenScaler.scaleWidth(strokeWidth);
		cornerRadius = ScreenScaler.scaleWidth(cornerRadius);
	}
}
