package com.quadarix.baseView.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a folder grid: up to four cells, 270 apart, under the grid's selection frame. Like
 * the grid, it places cells by unscaled margins and scales them in onLayout.
 */
public class PhotoRow extends ViewGroup {
	private static final int COLUMNS = 4;
	private static final int CELL_WIDTH = 260;
	private static final int CELL_HEIGHT = 200;

	private ArrayList cells = new ArrayList();
	private ArrayList items = new ArrayList();
	private int focusColumn = 0;

	public PhotoRow(Context context) {
		super(context);
		for (int i = 0; i < COLUMNS; i++) {
			CloudItemView cell = new CloudItemView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CELL_WIDTH, CELL_HEIGHT);
			params.leftMargin = 22 + 270 * i;
			params.topMargin = 42;
			cell.setVisibility(INVISIBLE);
			addView(cell, params);
			cells.add(cell);
		}
	}

	/** The row shows a copy of items: the grid reuses the list it passes. */
	public void setData(List items) {
		this.items = new ArrayList(items);
		for (int i = 0; i < COLUMNS; i++) {
			CloudItemView cell = (CloudItemView) cells.get(i);
			if (i < this.items.size()) {
				cell.setData((com.baidu.a.d) this.items.get(i));
				cell.setVisibility(VISIBLE);
			} else {
				cell.setFocus(false);
				cell.setVisibility(INVISIBLE);
			}
		}
		if (focusColumn >= this.items.size()) {
			focusColumn = Math.max(0, this.items.size() - 1);
		}
	}

	public int getUsedCount() {
		return items.size();
	}

	/** Focuses the cell in column (clamped to the used cells), or takes the focus off the row. */
	public void setHighlight(boolean highlight, int column) {
		if (items.isEmpty()) {
			return;
		}
		((CloudItemView) cells.get(focusColumn)).setFocus(false);
		if (highlight) {
			focusColumn = Math.max(0, Math.min(column, items.size() - 1));
			((CloudItemView) cells.get(focusColumn)).setFocus(true);
		}
	}

	public int getCurrentFocus() {
		return focusColumn;
	}

	public com.baidu.a.d getFocusItemInfo() {
		return focusColumn < items.size() ? (com.baidu.a.d) items.get(focusColumn) : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(ScreenScaler.scale(CELL_WIDTH), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(ScreenScaler.scale(CELL_HEIGHT), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
			int x = ScreenScaler.scale(params.leftMargin);
			int y = ScreenScaler.scale(params.topMargin);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
