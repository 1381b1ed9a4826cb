package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row that shows every item view of its adapter side by side, and shows them again whenever the
 * adapter's data changes.
 */
public class SingleLineView extends LinearLayout
{
	private ListAdapter adapter = null;
	private final SingleLineViewDataObserver observer = new SingleLineViewDataObserver(this);

	public SingleLineView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setAdapter(ListAdapter adapter)
	{
		if (this.adapter != null)
		{
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null)
		{
			adapter.registerDataSetObserver(observer);
		}
		refresh();
	}

	public void refresh()
	{
		removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			addView(adapter.getView(i, null, this));
		}
	}
}
