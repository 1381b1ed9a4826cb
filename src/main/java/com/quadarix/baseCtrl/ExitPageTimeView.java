/*
 * Shows the time as HH:mm and reposts itself for the start of each next minute while it is
 * attached.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The clock of the player pages: shows HH:mm and refreshes itself while it is attached.
 */
public class ExitPageTimeView extends TextView implements Runnable
{
	private final SimpleDateFormat format = new SimpleDateFormat("HH:mm");

	public ExitPageTimeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		run();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Dropping the pending run stops the view from rescheduling itself after it leaves the
		// window.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void run()
	{
		setText(format.format(new Date()));
		// The delay runs to the next whole minute: at 45.3 s past a minute it is 60000 - 45300 =
		// 14700 ms.
		postDelayed(this, 60000L - System.currentTimeMillis() % 60000L);
	}
}
