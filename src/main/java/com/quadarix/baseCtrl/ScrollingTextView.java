package com.quadarix.baseCtrl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls (marquee) only while its item is focused.
 */
public class ScrollingTextView extends TextView
{
	private boolean scrolling = false;

	public ScrollingTextView(Context context)
	{
		super(context);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setMarqueeRepeatLimit(-1);
	}

	public void setFocus(boolean focused)
	{
		scrolling = focused;
		setEllipsize(focused ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
		setSelected(focused);
	}

	/**
	 * The marquee runs on "focused" views: this one counts as focused while its item is.
	 */
	@Override
	public boolean isFocused()
	{
		return scrolling;
	}
}
