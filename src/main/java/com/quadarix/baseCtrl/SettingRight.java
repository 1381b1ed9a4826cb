/*
 * Places a highlight bar, one text per option, a chosen-mark icon and a hint at fixed coordinates,
 * all rebuilt by setData around the initially chosen index. Up and Down slide the highlight as in
 * SettingLeft, with currentIndex as the selected option and targetIndex the row the bar heads for.
 * Enter moves the icon to currentIndex and passes that option's text to the listener.
 */
package com.quadarix.baseCtrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.data.DelayedRunner;
import com.quadarix.data.TimerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one settings row. Up and Down slide the highlight; Enter marks the highlighted
 * option with the icon and reports its text to the listener set by setOperateChosen.
 */
public class SettingRight extends AbsoluteLayout
{
	static final int ROW_HEIGHT = 60;
	/**
	 * Option i sits at y = ROW_TOP + i * ROW_HEIGHT, so option 2 starts at 30 + 120 = 150.
	 */
	static final int ROW_TOP = 30;
	static final int WIDTH = 360;

	List items = new ArrayList();
	int currentIndex = 0;
	int targetIndex = 0;
	boolean showHint = false;
	TextView hintText;
	DelayedRunner selectTimer = new DelayedRunner();
	TimerListener selectListener = new SettingRightSelectListener(this);
	private OnStringSelectedListener chosenListener = null;
	private ImageView chosenIcon;
	private TextView highlight;

	public SettingRight(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * defaultValue is the hint under the options, shown only with showHint.
	 */
	public void setData(int iconRes, ArrayList options, String defaultValue, int selectedIndex, boolean showHint)
	{
		selectTimer.cancel();
		removeAllViews();
		items.clear();
		this.showHint = showHint;
		highlight = new TextView(getContext());
		highlight.setBackgroundColor(0x3300a0ff);
		// Hidden until setFocus(true), though it already sits on the chosen option.
		highlight.setVisibility(INVISIBLE);
		addView(highlight, new LayoutParams(WIDTH, ROW_HEIGHT, 0, ROW_TOP + selectedIndex * ROW_HEIGHT));
		for (int i = 0; i < options.size(); i++)
		{
			TextView option = new TextView(getContext());
			option.setTextSize(0, 28);
			option.setGravity(Gravity.CENTER_VERTICAL);
			// Only the option chosen at setData time is drawn at full brightness.
			option.setTextColor(i == selectedIndex ? 0xffefefef : 0xb3efefef);
			option.setText(String.valueOf(options.get(i)));
			items.add(option);
			addView(option, new LayoutParams(WIDTH - 80, ROW_HEIGHT, 80, ROW_TOP + i * ROW_HEIGHT));
		}
		chosenIcon = new ImageView(getContext());
		chosenIcon.setImageResource(iconRes);
		// The 32-pixel icon is centred in its 60-pixel row: (60 - 32) / 2 = 14.
		addView(chosenIcon, new LayoutParams(32, 32, 30, ROW_TOP + selectedIndex * ROW_HEIGHT + 14));
		hintText = new TextView(getContext());
		hintText.setTextSize(0, 22);
		hintText.setTextColor(0xb3efefef);
		hintText.setText(defaultValue);
		hintText.setVisibility(showHint ? VISIBLE : INVISIBLE);
		// The hint sits 20 below the last option: with 3 options, at 30 + 180 + 20 = 230.
		addView(hintText, new LayoutParams(WIDTH, 60, 30, ROW_TOP + options.size() * ROW_HEIGHT + 20));
		currentIndex = selectedIndex;
		targetIndex = selectedIndex;
	}

	public void setFocus(boolean focused)
	{
		if (highlight != null)
		{
			highlight.setVisibility(focused ? VISIBLE : INVISIBLE);
		}
	}

	public void setOperateChosen(OnStringSelectedListener listener)
	{
		this.chosenListener = listener;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Every key is consumed; with no options nothing else happens, so the icon and highlight
		// are never touched before setData.
		if (event.getAction() != KeyEvent.ACTION_DOWN || items.isEmpty())
		{
			return true;
		}
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			((LayoutParams) chosenIcon.getLayoutParams()).y = ROW_TOP + currentIndex * ROW_HEIGHT + 14;
			chosenIcon.requestLayout();
			if (chosenListener != null)
			{
				chosenListener.onTextSelected(((TextView) items.get(currentIndex)).getText().toString());
			}
			return true;
		}
		int next = targetIndex;
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && targetIndex > 0)
		{
			next = targetIndex - 1;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && targetIndex < items.size() - 1)
		{
			next = targetIndex + 1;
		}
		if (next != targetIndex)
		{
			selectTimer.cancel();
			// As in SettingLeft, the bar jumps to the new row, is drawn back at the currentIndex
			// row and slides home in 150 ms; from option 0 to option 1 the offset starts at -60.
			TranslateAnimation move = new TranslateAnimation(0, 0, (currentIndex - next) * ROW_HEIGHT, 0);
			move.setDuration(150);
			move.setAnimationListener(new SettingRightAnimationListener(this));
			targetIndex = next;
			((LayoutParams) highlight.getLayoutParams()).y = ROW_TOP + next * ROW_HEIGHT;
			highlight.requestLayout();
			highlight.startAnimation(move);
		}
		return true;
	}
}
