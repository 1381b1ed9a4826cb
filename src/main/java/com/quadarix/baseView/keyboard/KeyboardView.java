/*
 * Builds a six-column on-screen keyboard in fixed positions, with an input line above it, and
 * moves one focus index over its keys on D-pad presses. The key views sit in keys in index order:
 * 0 to 35 are the characters of KEYS, and 36 and 37 are the clear and delete keys in an extra row.
 * dispatchKeyEvent moves focusIndex and repaints through refresh. OK goes to press, which edits
 * input, copies it into editText and tells the callback. A key is drawn as focused only while
 * setFocus(true) holds.
 */
package com.quadarix.baseView.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.comic.SearchInputCallback;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

/**
 * The search page's on-screen keyboard: the input box on top, letters and digits six to a row,
 * then "clear" and "delete". OK types the focused key, shows the input in the box and reports
 * it; Left from the first column is left to the page.
 */
public class KeyboardView extends AbsoluteLayout {
	private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final int COLUMNS = 6;
	private static final int KEY_SIZE = 56;
	/**
	 * Distance between key origins; the gap STEP - KEY_SIZE is taken off wider spans so they end
	 * flush with a key, e.g. 62*3 - 6 = 180 for the two wide keys.
	 */
	private static final int STEP = 62;

	private ArrayList keys = new ArrayList();
	/**
	 * Starts on the first character and keeps its place while the keyboard is unfocused.
	 */
	private int focusIndex = 0;
	private boolean focused = false;
	private StringBuilder input = new StringBuilder();
	private TextView editText;
	private SearchInputCallback callback;

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int count = KEYS.length() + 2;
		for (int i = 0; i < count; i++) {
			TextView key = new TextView(context);
			key.setGravity(Gravity.CENTER);
			key.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(28));
			key.setText(i < KEYS.length() ? String.valueOf(KEYS.charAt(i)) : (i == KEYS.length() ? "清空" : "删除"));
			// The two last keys take three columns each.
			int width = i < KEYS.length() ? KEY_SIZE : STEP * 3 - (STEP - KEY_SIZE);
			// Clear goes to column 0 and delete to column 3 of the row after the characters.
			int column = i < KEYS.length() ? i % COLUMNS : (i - KEYS.length()) * 3;
			// Characters fill rows 0 to 5 (36 / 6), and the wide keys take row 6; each row is
			// drawn one STEP lower so the top slot is left for the input box.
			int row = i < KEYS.length() ? i / COLUMNS : KEYS.length() / COLUMNS;
			addView(key, new LayoutParams(ScreenScaler.scale(width), ScreenScaler.scale(KEY_SIZE),
					ScreenScaler.scale(STEP * column), ScreenScaler.scale(STEP * (row + 1))));
			keys.add(key);
		}
		editText = new TextView(context);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setSingleLine(true);
		editText.setPadding(ScreenScaler.scale(12), 0, ScreenScaler.scale(12), 0);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(32));
		editText.setTextColor(Color.WHITE);
		editText.setBackgroundColor(Color.parseColor("#FF3A3A48"));
		// The input box spans the same width as the six key columns: 62*6 - 6 = 366, from the left
		// edge of column 0 to the right edge of column 5.
		addView(editText, new LayoutParams(ScreenScaler.scale(STEP * COLUMNS - (STEP - KEY_SIZE)), ScreenScaler.scale(KEY_SIZE), 0, 0));
		// Paints every key unfocused, since focused starts out false.
		refresh();
	}

	public void setSearchInputCallback(SearchInputCallback callback) {
		this.callback = callback;
	}

	public String getInput() {
		return input.toString();
	}

	/** The input becomes text, and the callback hears it as if it had been typed. */
	public void setEditTextString(String text) {
		// The text replaces the input rather than adding to it, and focusIndex stays where it is.
		input.setLength(0);
		input.append(text);
		editText.setText(input.toString());
		if (callback != null) {
			callback.onSearchTextChanged(input.toString());
		}
	}

	public void setFocus(boolean focus) {
		focused = focus;
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < keys.size(); i++) {
			TextView key = (TextView) keys.get(i);
			boolean on = focused && i == focusIndex;
			key.setBackgroundColor(on ? Color.parseColor("#FF3A6AD0") : Color.parseColor("#FF2A2A35"));
			key.setTextColor(on ? Color.WHITE : Color.parseColor("#FFCCCCCC"));
		}
	}

	private int rowOf(int index) {
		return index < KEYS.length() ? index / COLUMNS : KEYS.length() / COLUMNS;
	}

	private void press() {
		if (focusIndex < KEYS.length()) {
			input.append(KEYS.charAt(focusIndex));
		} else if (focusIndex == KEYS.length()) {
			// Clear reports onSearchCleared alone and returns before onSearchTextChanged can run.
			input.setLength(0);
			editText.setText("");
			if (callback != null) {
				callback.onSearchCleared();
			}
			return;
		} else if (input.length() > 0) {
			input.deleteCharAt(input.length() - 1);
		}
		// Characters and delete both end here, so delete on an empty input still reports the
		// unchanged empty text.
		editText.setText(input.toString());
		if (callback != null) {
			callback.onSearchTextChanged(input.toString());
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only presses move the focus or type; releases are left unconsumed.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		// The row of clear and delete, which is 6 here.
		int last = KEYS.length() / COLUMNS;
		int row = rowOf(focusIndex);
		// Clear counts as column 0 and delete as column 3, matching where they are drawn.
		int column = focusIndex < KEYS.length() ? focusIndex % COLUMNS : (focusIndex - KEYS.length()) * 3;
		int target = focusIndex;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (column == 0) {
				// Left from the first column, clear included, is passed on to the page.
				return false;
			}
			target = focusIndex - 1;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Right stops at column 5 of a character row and at delete; from clear it goes on to
			// delete (36 to 37).
			if (focusIndex == keys.size() - 1 || (row < last && column == COLUMNS - 1)) {
				return false;
			}
			target = focusIndex + 1;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (row == 0) {
				return false;
			}
			// From the bottom row, Up goes to the key above the wide key's first column: clear to
			// 30, delete to 33.
			target = row == last ? (row - 1) * COLUMNS + column : focusIndex - COLUMNS;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (row == last) {
				return false;
			}
			// Down from row 5 lands on clear for columns 0 to 2 and on delete for 3 to 5, e.g.
			// index 34 (column 4) goes to 36 + 4/3 = 37.
			target = row == last - 1 ? KEYS.length() + column / 3 : focusIndex + COLUMNS;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// OK is consumed even when press changes nothing.
			press();
			return true;
		default:
			return false;
		}
		focusIndex = target;
		refresh();
		return true;
	}
}
