package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.View;

/**
 * The dark ground of the group column, under the group names.
 */
class LiveContentView extends View
{
	LiveContentView(Context context)
	{
		super(context);
		setBackgroundColor(0xcc10161e);
	}
}
