package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A panel of player controls that lays itself out in screen pixels: ScreenScaler leaves it as
 * it is.
 */
public class ControlPanelView extends RelativeLayout
{
	public ControlPanelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
