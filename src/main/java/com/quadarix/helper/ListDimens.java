package com.quadarix.helper;

public class ListDimens {
	public static int pageWidth = 262,pageHeight = 229,itemWidth = 206,itemHeight = 128,itemGap = 28,itemMargin = 31,listWidth = 220,
					  listHeight = 146,textSizeLarge = 21,textSizeSmall = 22,iconSize = 207, lineSpacing = 59,letterSpacing = 26,rowSpacing = 170;
	
	/**
	 * A float field, so scaleAll passes it through the float form of scaleWidth, like
	 * LogoDimens.headerTextSize.
	 */
	public static float scaleFactor = 24.0f;
	public static int screenWidth = 262,screenHeight = 190,originX = 0,originY = 0,
	textColorA = 84, textColorB = 84,textColorC = 89,textColorD = 52;
	
	// Scales every dimension to the current screen.
	static void scaleAll() {
		// Overwrites each field in place, so this must run only once per process. Heights,
		// origins, the text colour fields and scaleFactor all use the width scale too.
		pageWidth = ScreenScaler.scaleWidth(pageWidth);
		pageHeight = ScreenScaler.scaleWidth(pageHeight);
		itemWidth = ScreenScaler.scaleWidth(itemWidth);
		itemHeight = ScreenScaler.scaleWidth(itemHeight);
		itemGap = ScreenScaler.scaleWidth(itemGap);
		itemMargin = ScreenScaler.scaleWidth(itemMargin);
		listWidth = ScreenScaler.scaleWidth(listWidth);
		listHeight = ScreenScaler.scaleWidth(listHeight);
		textSizeLarge = ScreenScaler.scaleWidth(textSizeLarge);
		textSizeSmall = ScreenScaler.scaleWidth(textSizeSmall);
		iconSize = ScreenScaler.scaleWidth(iconSize);
		lineSpacing = ScreenScaler.scaleWidth(lineSpacing);
		letterSpacing = ScreenScaler.scaleWidth(letterSpacing);
		rowSpacing = ScreenScaler.scaleWidth(rowSpacing);
		scaleFactor = ScreenScaler.scaleWidth(scaleFactor);
		screenWidth = ScreenScaler.scaleWidth(screenWidth);
		screenHeight = ScreenScaler.scaleWidth(screenHeight);
		originX = ScreenScaler.scaleWidth(originX);
		originY = ScreenScaler.scaleWidth(originY);
		textColorA = ScreenScaler.scaleWidth(textColorA);
		textColorB = ScreenScaler.scaleWidth(textColorB);
		textColorC = ScreenScaler.scaleWidth(textColorC);
		textColorD = ScreenScaler.scaleWidth(textColorD);
	}
}
