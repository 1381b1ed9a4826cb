package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.helper.ScreenScaler;

/**
 * The history (or favourites) list: pages of ten posters under an "edit" / "clear" button bar.
 * Browsing, OK opens the title; while editing, OK deletes it and "clear" empties the list. Up from
 * the posters' top row goes to the buttons, Down comes back; Up from the buttons leaves the list
 * (the position listener hears 0).
 */
public class HistoryPosterListView extends PagedPosterLayout {
	int historyMode = 1;
	/** True while the list holds the history, false while it holds the favourites. */
	boolean historyList = true;
	HistoryListener historyCallback;
	PositionChangeListener eventListener;
	TextView editTextView;
	TextView clearTextView;
	View listLayout;
	View clearButton;
	View focusIndicator;
	View buttonBar;
	boolean buttonsFocused = false;
	boolean clearButtonFocused = false;

	public HistoryPosterListView(Context context) {
		super(context);
		listLayout = posterListView;
		// The title sits right of the button bar.
		((RelativeLayout.LayoutParams) titleView.getLayoutParams()).leftMargin = ScreenScaler.scale(220);
		posterListView.setListeners(new HistoryPosterEventListener(this), new HistoryActionListener(this));
		posterListView.setVerticalMoveMode(false);

		LinearLayout bar = new LinearLayout(context);
		buttonBar = bar;
		editTextView = button(context, "编辑");
		editTextView.setOnFocusChangeListener(new HistoryFocusListener(this));
		editTextView.setOnClickListener(new HistoryEditClickListener(this));
		bar.addView(editTextView, new LinearLayout.LayoutParams(ScreenScaler.scale(93), ScreenScaler.scale(44)));
		clearTextView = button(context, "清空");
		clearTextView.setOnFocusChangeListener(new HistoryTitleFocusListener(this));
		clearTextView.setOnClickListener(new HistoryClearClickListener(this));
		clearButton = clearTextView;
		bar.addView(clearTextView, new LinearLayout.LayoutParams(ScreenScaler.scale(93), ScreenScaler.scale(44)));
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The indicator slides by the buttons' x in this view: the bar starts at its left edge.
		barParams.topMargin = ScreenScaler.scale(30);
		addView(bar, barParams);

		focusIndicator = new View(context);
		focusIndicator.setBackgroundColor(Color.parseColor("#FFDBB634"));
		focusIndicator.setVisibility(INVISIBLE);
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(ScreenScaler.scale(93), ScreenScaler.scale(4));
		indicatorParams.topMargin = ScreenScaler.scale(74);
		addView(focusIndicator, indicatorParams);
		finishEdit();
	}

	private TextView button(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(26));
		view.setTextColor(-1292898321);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		return view;
	}

	public void setHistoryListener(HistoryListener listener) {
		historyCallback = listener;
	}

	public void setPositionListener(PositionChangeListener listener) {
		eventListener = listener;
	}

	/** The list changed (an entry was deleted): its pages are counted again. */
	void reloadData() {
		totalPages = getTotalPageNum();
		if (currentPage >= totalPages) {
			currentPage = Math.max(0, totalPages - 1);
		}
		updatePageIndicator(currentPage + 1, totalPages);
	}

	int getTotalPageNum() {
		return items == null ? 0 : (items.size() + 10 - 1) / 10;
	}

	public void setHistoryMode(boolean history) {
		historyList = history;
	}

	/** Back to browsing: the posters open their titles again, and the buttons lose the focus. */
	public void finishEdit() {
		// After "clear" the emptied list leaves the focus to the tabs.
		boolean cleared = clearButtonFocused;
		historyMode = 1;
		editTextView.setText("编辑");
		clearButton.setVisibility(GONE);
		clearTextView.setVisibility(GONE);
		posterListView.setHistoryMode(1);
		if (buttonsFocused) {
			leaveButtons();
			posterListView.setFocus(!cleared);
		}
	}

	private void leaveButtons() {
		buttonsFocused = false;
		editTextView.setTextColor(-1292898321);
		clearTextView.setTextColor(-1292898321);
		focusIndicator.setVisibility(INVISIBLE);
		posterListView.setFocus(true);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!buttonsFocused) {
			return posterListView.dispatchKeyEvent(event);
		}
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			editTextView.requestFocus();
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (clearTextView.getVisibility() == VISIBLE) {
				clearTextView.requestFocus();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			leaveButtons();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			leaveButtons();
			if (eventListener != null) {
				eventListener.onPositionChanged(0, -1);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			(clearButtonFocused && clearTextView.getVisibility() == VISIBLE ? clearTextView : editTextView).performClick();
			return true;
		default:
			return false;
		}
	}
}
