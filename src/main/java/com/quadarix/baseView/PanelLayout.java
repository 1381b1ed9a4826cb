package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A page panel that ScreenScaler scales as a whole while its children keep their own sizes.
 */
public class PanelLayout extends RelativeLayout {

	public PanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
