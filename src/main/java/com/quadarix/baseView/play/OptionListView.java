package com.quadarix.baseView.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row (or column) of text options shared by the player's pickers and panels: the direction keys
 * move the focus, OK calls onItemClick. Only a window of visibleCount options is shown at a time,
 * scrolled to keep the focus in it. The selected option (the one playing) is drawn in orange, the
 * focused one on a blue background.
 */
public abstract class OptionListView extends LinearLayout {

	static final int COLOR_FOCUS = 0xFF1E6FD9, COLOR_NORMAL = 0x99000000, COLOR_SELECTED = 0xFFFF9A1E;

	protected List<String> labels = new ArrayList<String>();
	protected int focusIndex = 0;
	protected int selectedIndex = -1;
	protected int firstIndex = 0;
	protected int visibleCount = 7;

	public OptionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Shows the labels with the selected one marked and focused; a negative index focuses the
	 * first.
	 */
	public void setOptions(List<String> options, int selected) {
		labels = options != null ? options : new ArrayList<String>();
		selectedIndex = selected;
		focusIndex = Math.max(0, Math.min(selected, labels.size() - 1));
		firstIndex = 0;
		removeAllViews();
		for (int i = 0; i < Math.min(visibleCount, labels.size()); i++) {
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setSingleLine(true);
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, PlayDimens.textSize);
			LayoutParams lp = getOrientation() == HORIZONTAL ? new LayoutParams(PlayDimens.itemWidth, PlayDimens.itemHeight)
					: new LayoutParams(LayoutParams.MATCH_PARENT, PlayDimens.itemHeight);
			lp.setMargins(PlayDimens.itemGap / 2, PlayDimens.itemGap / 2, PlayDimens.itemGap / 2, PlayDimens.itemGap / 2);
			addView(item, lp);
		}
		refresh();
	}

	protected void refresh() {
		if (getChildCount() == 0) {
			return;
		}
		if (focusIndex < firstIndex) {
			firstIndex = focusIndex;
		} else if (focusIndex >= firstIndex + getChildCount()) {
			firstIndex = focusIndex - getChildCount() + 1;
		}
		for (int i = 0; i < getChildCount(); i++) {
			TextView item = (TextView) getChildAt(i);
			int index = firstIndex + i;
			item.setText(labels.get(index));
			item.setBackgroundColor(index == focusIndex ? COLOR_FOCUS : COLOR_NORMAL);
			item.setTextColor(index == selectedIndex ? COLOR_SELECTED : Color.WHITE);
		}
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	/**
	 * Key presses move or choose; releases and other keys are taken without effect.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || labels.isEmpty()) {
			return true;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_UP:
			if (focusIndex > 0) {
				focusIndex--;
				refresh();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (focusIndex < labels.size() - 1) {
				focusIndex++;
				refresh();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			onItemClick(focusIndex);
			break;
		default:
			break;
		}
		return true;
	}

	protected abstract void onItemClick(int index);
}
