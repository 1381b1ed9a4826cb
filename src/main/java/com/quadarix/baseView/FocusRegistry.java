package com.quadarix.baseView;

import android.content.Context;

import com.quadarix.helper.ScreenScaler;

/**
 * Takes a home section once its posters and border are added: their design sizes and margins
 * (1280x720) are scaled to the screen.
 */
class FocusRegistry {
	private ScreenScaler scaler;

	FocusRegistry(Context context) {
		scaler = ScreenScaler.getInstance(context);
	}

	void register(BaseFocusLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			scaler.scaleView(layout.getChildAt(i));
		}
	}
}
