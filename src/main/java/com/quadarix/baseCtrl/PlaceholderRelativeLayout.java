/*
 * A RelativeLayout subclass that adds no behavior and offers only the context constructor.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.widget.RelativeLayout;

class PlaceholderRelativeLayout
		extends RelativeLayout
{
	public PlaceholderRelativeLayout(Context context)
	{
		super(context);
	}
}
