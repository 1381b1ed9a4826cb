/*
 * Lays out a title, a highlight bar and one SettingLeftItem per row at fixed coordinates, and
 * slides the highlight with Up and Down. currentIndex is the selected row and drives the item
 * states. targetIndex is the row the highlight is heading for, so the two can differ during a
 * slide. Each new slide cancels selectTimer first.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.data.DelayedRunner;
import com.quadarix.data.TimerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The left list of a settings page: one SettingLeftItem per row. Up and Down slide the highlight
 * to the next row; once it arrives the row is selected and indexChangeListener told.
 */
public class SettingLeft extends AbsoluteLayout
{
	/**
	 * Row i sits at ROW_TOP + i * ROW_HEIGHT, so row 2 starts at y = 80 + 140 = 220.
	 */
	static final int ROW_HEIGHT = 70;
	static final int ROW_TOP = 80;
	static final int WIDTH = 320;

	List items = new ArrayList();
	int currentIndex = 0;
	int targetIndex = 0;
	IndexChangeListener indexChangeListener = null;
	DelayedRunner selectTimer = new DelayedRunner();
	TimerListener selectListener = new SettingLeftSelectListener(this);
	private TextView titleText;
	private TextView highlight;
	private boolean focused = false;

	public SettingLeft(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * leftLabels' first entry is the list's title; one row per rowLabels entry, showing the value
	 * of selectedValues at the same index.
	 */
	public void setData(ArrayList leftLabels, ArrayList rowLabels, ArrayList selectedValues, int focusArrowRes, int unfocusArrowRes)
	{
		selectTimer.cancel();
		removeAllViews();
		items.clear();
		titleText = new TextView(getContext());
		titleText.setTextSize(0, 32);
		titleText.setTextColor(0xffefefef);
		// A null or empty leftLabels gives an empty title.
		titleText.setText(leftLabels == null || leftLabels.isEmpty() ? "" : String.valueOf(leftLabels.get(0)));
		addView(titleText, new LayoutParams(WIDTH, 50, 20, 10));
		highlight = new TextView(getContext());
		highlight.setBackgroundColor(0x3300a0ff);
		addView(highlight, new LayoutParams(WIDTH, ROW_HEIGHT, 0, ROW_TOP));
		for (int i = 0; i < rowLabels.size(); i++)
		{
			// Rows past the end of selectedValues show an empty value.
			String value = i < selectedValues.size() ? String.valueOf(selectedValues.get(i)) : "";
			SettingLeftItem item = new SettingLeftItem(getContext(), String.valueOf(rowLabels.get(i)), value, focusArrowRes, unfocusArrowRes);
			items.add(item);
			addView(item, new LayoutParams(WIDTH - 20, ROW_HEIGHT, 20, ROW_TOP + i * ROW_HEIGHT));
		}
		// Both indices return to the first row, so every new data set starts at the top.
		currentIndex = 0;
		targetIndex = 0;
		refreshStates();
	}

	public void setFocus(boolean focused)
	{
		this.focused = focused;
		refreshStates();
	}

	public int getSelectedIndex()
	{
		return currentIndex;
	}

	public void setOperateVisibility(IndexChangeListener listener)
	{
		this.indexChangeListener = listener;
	}

	/**
	 * Shows a value just chosen in the right panel on the selected row.
	 */
	public void setSelectedValue(String value)
	{
		// With no rows, currentIndex 0 names no item, so nothing is written.
		if (currentIndex < items.size())
		{
			((SettingLeftItem) items.get(currentIndex)).valueText.setText(value);
		}
	}

	private void refreshStates()
	{
		for (int i = 0; i < items.size(); i++)
		{
			((SettingLeftItem) items.get(i)).setState(i == currentIndex, focused && i == currentIndex);
		}
		if (highlight != null)
		{
			// The highlight shows only while the list has focus; the null check lets setFocus run
			// before setData.
			highlight.setVisibility(focused ? VISIBLE : INVISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() != KeyEvent.ACTION_DOWN)
		{
			// Every key is consumed, including key-ups and keys that move nothing.
			return true;
		}
		int next = targetIndex;
		// Moves stop at the first and last rows; with no rows neither applies, so highlight is
		// never touched before setData.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && targetIndex > 0)
		{
			next = targetIndex - 1;
		}
		else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && targetIndex < items.size() - 1)
		{
			next = targetIndex + 1;
		}
		if (next != targetIndex)
		{
			selectTimer.cancel();
			// The bar is laid out at once on the new row, drawn offset back to the selected row
			// and slid home in 150 ms; from row 1 to row 2 the offset starts at (1 - 2) * 70 =
			// -70. The offset uses currentIndex, so quick repeated presses start from the selected
			// row, not the last target.
			TranslateAnimation move = new TranslateAnimation(0, 0, (currentIndex - next) * ROW_HEIGHT, 0);
			move.setDuration(150);
			move.setAnimationListener(new SettingLeftAnimationListener(this));
			targetIndex = next;
			((LayoutParams) highlight.getLayoutParams()).y = ROW_TOP + next * ROW_HEIGHT;
			highlight.requestLayout();
			highlight.startAnimation(move);
		}
		return true;
	}
}
