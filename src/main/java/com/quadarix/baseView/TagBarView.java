package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.data.SiteItem;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags (names, or sites by their names) of a HorizontalTagImageListView in a row: the
 * focused tag (moved by the keys) and the selected tag (whose content the page shows), marked
 * while the selection mark is visible.
 */
public class TagBarView extends LinearLayout {
	private static final int TAG_WIDTH = 150;

	private ArrayList tags = new ArrayList();
	private int focusIndex = 0;
	private int selectIndex = 0;
	private boolean focused = false;
	private boolean selectVisible = false;

	public TagBarView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	void setTags(List names) {
		removeAllViews();
		tags.clear();
		for (int i = 0; i < names.size(); i++) {
			TextView tag = new TextView(getContext());
			tag.setGravity(Gravity.CENTER);
			tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
			Object name = names.get(i);
			tag.setText(name instanceof SiteItem ? ((SiteItem) name).name : String.valueOf(name));
			addView(tag, new LayoutParams(ScreenScaler.scale(TAG_WIDTH), ScreenScaler.scale(60)));
			tags.add(tag);
		}
		focusIndex = 0;
		selectIndex = 0;
		redraw(false);
	}

	public int getCount() {
		return tags.size();
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	/** Centre x of tag index in this row. */
	int centerOf(int index) {
		return ScreenScaler.scale(TAG_WIDTH) * index + ScreenScaler.scale(TAG_WIDTH) / 2;
	}

	boolean moveFocus(int step) {
		int target = focusIndex + step;
		if (target < 0 || target >= tags.size()) {
			return false;
		}
		focusIndex = target;
		redraw(false);
		return true;
	}

	public void setFocus(boolean focus) {
		focused = focus;
		if (!focus) {
			selectVisible = true;
		}
		redraw(false);
	}

	public void setFocusSelectFlag(boolean visible) {
		selectVisible = visible;
		redraw(false);
	}

	public boolean getSelectIsVisibility() {
		return selectVisible;
	}

	/** The focused tag becomes the selected one. */
	public void resetSelection() {
		selectIndex = focusIndex;
		redraw(false);
	}

	/** strong: the focused tag is drawn as the page's content tag. */
	void redraw(boolean strong) {
		for (int i = 0; i < tags.size(); i++) {
			TextView tag = (TextView) tags.get(i);
			boolean isFocus = focused && i == focusIndex;
			boolean isSelect = selectVisible && i == selectIndex;
			tag.setTextColor(isFocus ? Color.WHITE : isSelect ? Color.parseColor("#FFDBB634") : Color.parseColor("#FF999999"));
			tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(isFocus && strong ? 32 : 28));
		}
	}
}
