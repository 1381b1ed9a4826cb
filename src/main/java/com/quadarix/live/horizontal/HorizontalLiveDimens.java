package com.quadarix.live.horizontal;

/**
 * Scales the sizes of the live overlay once, from ScreenConfig.
 */
public class HorizontalLiveDimens {

	public static void init() {
		Dimens.scaleAll();
		ItemSizes.scaleAll();
		LayoutDimens.scaleAll();
		LayoutSizes.scaleAll();
		NavDimens.scaleAll();
	}
}
