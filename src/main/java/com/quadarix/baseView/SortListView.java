package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list page's sort column. ScreenScaler leaves it and its rows unscaled: its rows are sized by
 * their own code.
 */
public class SortListView extends ListView {

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
