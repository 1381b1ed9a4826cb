package com.quadarix.live.horizontal;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.helper.TimeServer;

/**
 * The date column of the live overlay: the seven days of a replay schedule, 6 being today and 5
 * yesterday (only today for a one-day schedule). Up and Down choose a day, and the program list
 * jumps to its first program.
 */
class DateListView extends AbsoluteLayout
{
	static final int DAYS = 7;
	static final int ROW_HEIGHT = 64;
	static final int ROW_TOP = 136;

	private HorizontalLivePresenter dataSource;
	private TextView[] rows = new TextView[DAYS];
	private boolean focused = false;

	DateListView(Context context)
	{
		super(context);
		setBackgroundColor(0xcc18222e);
		for (int i = 0; i < DAYS; i++)
		{
			rows[i] = new TextView(context);
			rows[i].setGravity(Gravity.CENTER);
			rows[i].setTextSize(0, Dimens.titleTextSize);
			addView(rows[i], new LayoutParams(Dimens.listWidth, ROW_HEIGHT,
					LayoutSizes.layoutWidth - LayoutSizes.rightMargin - Dimens.listWidth, ROW_TOP + i * ROW_HEIGHT));
		}
	}

	void setData(HorizontalLivePresenter dataSource)
	{
		this.dataSource = dataSource;
		clear();
	}

	/**
	 * Shows the days of the presenter's schedule with its chosen day marked.
	 */
	void clear()
	{
		boolean single = dataSource != null && dataSource.getProgramCount() > 0 && dataSource.hasSingleDate();
		for (int i = 0; i < DAYS; i++)
		{
			rows[i].setText(i == 6 ? "今天" : i == 5 ? "昨天" : TimeServer.getWeekdayName(i - 6));
			rows[i].setVisibility(single && i != 6 ? INVISIBLE : VISIBLE);
			boolean selected = dataSource != null && dataSource.isDateSelected(i);
			rows[i].setTextColor(selected ? 0xffefefef : 0x80efefef);
			rows[i].setBackgroundColor(selected && focused ? 0x660078d7 : 0);
		}
	}

	void setState(boolean focused)
	{
		this.focused = focused;
		clear();
	}

	void setSelectedIndex(int index)
	{
		dataSource.setDateIndex(index);
		clear();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN)
		{
			return false;
		}
		int index = dataSource.getDateIndex();
		if (event.getAction() == KeyEvent.ACTION_DOWN && !dataSource.hasSingleDate())
		{
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && index > 0)
			{
				setSelectedIndex(index - 1);
			}
			else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && index < DAYS - 1)
			{
				setSelectedIndex(index + 1);
			}
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(LayoutSizes.layoutWidth, LayoutSizes.layoutHeight);
	}
}
