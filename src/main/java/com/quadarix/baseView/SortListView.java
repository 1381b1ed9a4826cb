package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.ScreenScaler;

import java.util.List;

/**
 * A list page's sort column: one row per filter group, showing the group's chosen value.
 * ScreenScaler leaves it and its rows unscaled: its rows are sized by their own code.
 */
public class SortListView extends LinearLayout {
	private int rowHeight = ScreenScaler.scale(70);

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** count rows share the column's 560 design pixels, at most 70 each. */
	public void setParams(int count) {
		rowHeight = ScreenScaler.scale(Math.min(70, 490 / Math.max(1, count)));
	}

	/** One row per group, showing "全部" until a value is chosen. */
	public void setDatas(List groups) {
		removeAllViews();
		for (int i = 0; i < groups.size(); i++) {
			TextView row = new TextView(getContext());
			row.setGravity(Gravity.CENTER);
			row.setSingleLine(true);
			row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(26));
			row.setText("全部");
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
			setItemState(i, 0);
		}
	}

	public void setItemValue(int index, String value) {
		if (index < getChildCount()) {
			((TextView) getChildAt(index)).setText(value);
		}
	}

	/** State 0 plain, 1 focused, 2 chosen. */
	public void setItemState(int index, int state) {
		if (index >= getChildCount()) {
			return;
		}
		TextView row = (TextView) getChildAt(index);
		row.setBackgroundColor(state == 1 ? Color.parseColor("#FF3A6AD0") : Color.TRANSPARENT);
		row.setTextColor(state == 0 ? Color.parseColor("#FFB0B0B0") : state == 1 ? Color.WHITE : Color.parseColor("#FFDBB634"));
	}
}
