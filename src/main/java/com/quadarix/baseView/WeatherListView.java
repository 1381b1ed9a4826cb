/*
 * Keeps one column of the weather picker under key control rather than list focus. bindAdapter
 * sets the rows and the column level, and every change of row, focus or saved code goes through
 * updateIndicators. It shows the focus mark, shows the up and down arrows only when rows lie
 * beyond, and sets the right mark. Up and Down move the row and tell the update listener. OK in
 * the district column stores the row's weather code in AppSettings and passes it to the save
 * callback. Indicators set by setIndicators are only redrawn at the next state change.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadarix.adapter.WeatherAreaAdapter;
import com.quadarix.data.City;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

/**
 * One column of the weather area picker. The selected row stays in the middle under the focus
 * mark; Up and Down move it and tell the update listener, OK in the district column saves that
 * district's weather code.
 */
public class WeatherListView extends ListView {
	// Top of the middle row: (420 - 70) / 2.
	private static final int CENTER_TOP = 175;

	/**
	 * Null until bindAdapter. Until then every key is swallowed, and isAtBottom counts as true, so
	 * the down arrow stays hidden.
	 */
	private WeatherAreaAdapter adapter;
	/**
	 * Position of the row under the focus mark; it changes only through select.
	 */
	private int index = 0;
	/**
	 * Level 2 is the district column: only there does OK save, and only there does the right mark
	 * follow the saved district rather than the focus.
	 */
	private int level = 0;
	private boolean focused = false;
	private String chosenCode;
	private ImageView focusedIcon;
	private View upIcon, downIcon, rightIcon;
	private UpdateListDataListener updateListener;
	private WeatherCodeCallback saveCallback;

	public WeatherListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		setFocusable(false);
	}

	public void setIndicators(ImageView focusedIcon, View up, View down, View right) {
		this.focusedIcon = focusedIcon;
		upIcon = up;
		downIcon = down;
		rightIcon = right;
	}

	public void bindAdapter(WeatherAreaAdapter adapter, int index, int level) {
		this.adapter = adapter;
		// Stored before select, so the indicators drawn there use this column's level.
		this.level = level;
		setAdapter(adapter);
		select(index);
	}

	public void setUpdateListData(UpdateListDataListener listener) {
		updateListener = listener;
	}

	public void setSaveWeatherCode(WeatherCodeCallback callback) {
		saveCallback = callback;
	}

	/** The district whose weather code is code gets the chosen mark. */
	public void setChosenCode(ArrayList districts, String code) {
		chosenCode = code;
		updateIndicators();
	}

	public void setFocus(boolean focus) {
		focused = focus;
		updateIndicators();
	}

	public boolean isAtTop() {
		return index <= 0;
	}

	public boolean isAtBottom() {
		return adapter == null || index >= adapter.getCount() - 1;
	}

	private void select(int position) {
		index = position;
		// The fixed scaled offset is what keeps the selected row in the middle: for any position
		// its top lands at ScreenScaler.scale(175).
		setSelectionFromTop(position, ScreenScaler.scale(CENTER_TOP));
		updateIndicators();
	}

	private boolean isChosen() {
		// The index check keeps getItem within the adapter's rows.
		return adapter != null && chosenCode != null && index < adapter.getCount()
				&& chosenCode.equals(((City) adapter.getItem(index)).weatherId);
	}

	private void updateIndicators() {
		if (focusedIcon != null) {
			focusedIcon.setVisibility(focused ? View.VISIBLE : View.INVISIBLE);
		}
		if (upIcon != null) {
			upIcon.setVisibility(isAtTop() ? View.INVISIBLE : View.VISIBLE);
		}
		if (downIcon != null) {
			downIcon.setVisibility(isAtBottom() ? View.INVISIBLE : View.VISIBLE);
		}
		if (rightIcon != null) {
			// The province and city columns point on to the next column; the district column marks
			// the saved district.
			boolean show = level == 2 ? isChosen() : focused;
			rightIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key-up events, and any key before an adapter is bound, are consumed here. Only unhandled
		// keys on a down event return false.
		if (event.getAction() != KeyEvent.ACTION_DOWN || adapter == null) {
			return true;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (!isAtTop()) {
				moveTo(index - 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (!isAtBottom()) {
				moveTo(index + 1);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (level == 2 && adapter.getCount() > index) {
				String code = ((City) adapter.getItem(index)).weatherId;
				AppSettings.getInstance().setCityCode(code);
				chosenCode = code;
				updateIndicators();
				if (saveCallback != null) {
					saveCallback.onWeatherCodeSaved(code);
				}
			}
			break;
		default:
			return false;
		}
		return true;
	}

	private void moveTo(int position) {
		select(position);
		if (updateListener != null) {
			updateListener.onCityPicked(position);
		}
	}
}
