package com.quadarix.live.support;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;

/**
 * A view whose content, size changes, focus and keys are handled by an ExhibitionCallback.
 */
public class ExhibitionView extends AbsoluteLayout
{
	private ExhibitionCallback listener = null;
	private boolean focused = false;

	public ExhibitionView(Context context)
	{
		super(context);
	}

	/**
	 * The old handler clears its views; the new one attaches with the current size and focus.
	 */
	public void setExhibitionListener(ExhibitionCallback callback)
	{
		if (listener != null)
		{
			listener.clearView(this);
		}
		listener = callback;
		if (listener != null)
		{
			listener.attach(this, getWidth(), getHeight(), focused);
		}
	}

	public void setState(boolean focused)
	{
		this.focused = focused;
		if (listener != null)
		{
			listener.setFocus2(this, focused);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null)
		{
			listener.resize(this, w, h);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return listener != null && listener.dispatchKey(this, event);
	}
}
