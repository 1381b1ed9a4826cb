/*
 * Builds one TextView row per block of 30 episodes and keeps parallel starts and ends lists, so a
 * row index maps back to its range. TVEpisodeView calls setPages for new episodes and
 * updateSelection when an episode is selected. While the bar has the keys, dispatchKeyEvent moves
 * the selection and reports each new range, or a return to the grid, through EpisodeViewCallback.
 * The selected row gets its background colour only while the bar is focused.
 */
package com.quadarix.baseView.episode;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

/**
 * The page-number bar beside the episode grid: one row per page of 30 ("1-30", "31-60", or
 * counting down in reverse order). The selected page follows the grid's focus; in the bar Up and
 * Down change the page and Left returns to the grid.
 */
class EpisodePageBar extends LinearLayout {
    private static final int PAGE = 30;

    private EpisodeViewCallback callback;
    /**
     * starts and ends hold each row's range as shown, index for index with the child rows; in
     * reverse order start is the larger number.
     */
    private ArrayList starts = new ArrayList();
    private ArrayList ends = new ArrayList();
    private int selected = 0;
    private boolean focused = false;

    EpisodePageBar(Context context, EpisodeViewCallback callback) {
        super(context);
        this.callback = callback;
        setOrientation(VERTICAL);
    }

    /** Pages of count episodes, numbered upward when forward, else downward from count. */
    void setPages(int count, boolean forward) {
        removeAllViews();
        starts.clear();
        ends.clear();
        // Example with count 65 and forward false: first is 1, 31 and 61, giving rows 65-36, 35-6
        // and 5-1. A count of 0 gives no rows.
        for (int first = 1; first <= count; first += PAGE) {
            int last = Math.min(first + PAGE - 1, count);
            int start = forward ? first : count - first + 1;
            int end = forward ? last : count - last + 1;
            starts.add(start);
            ends.add(end);
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(24));
            row.setText(start + "-" + end);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenScaler.scale(50)));
        }
        // A new set of pages always moves the selection back to the first row.
        selected = 0;
        refresh();
    }

    void setFocus(boolean focus) {
        focused = focus;
        refresh();
    }

    /** Selects the page that holds episode number. */
    void updateSelection(int number) {
        for (int i = 0; i < starts.size(); i++) {
            // Taking low and high lets a reversed range such as 35-6 still match; a number on no
            // page leaves the selection unchanged.
            int low = Math.min((Integer) starts.get(i), (Integer) ends.get(i));
            int high = Math.max((Integer) starts.get(i), (Integer) ends.get(i));
            if (number >= low && number <= high) {
                selected = i;
                refresh();
                return;
            }
        }
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView row = (TextView) getChildAt(i);
            boolean on = i == selected;
            row.setTextColor(on ? Color.WHITE : Color.parseColor("#FF999999"));
            row.setBackgroundColor(on && focused ? Color.parseColor("#FF3A6AD0") : Color.TRANSPARENT);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled, and with no pages every key is left unhandled.
        if (event.getAction() != KeyEvent.ACTION_DOWN || starts.isEmpty()) {
            return false;
        }
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
            callback.onFocusEnter();
            return true;
        case KeyEvent.KEYCODE_DPAD_UP:
            // UP on the first row goes to the callback instead of moving; DOWN on the last row is
            // consumed and does nothing.
            if (selected == 0) {
                callback.onScroll(false);
            } else {
                select(selected - 1);
            }
            return true;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (selected < starts.size() - 1) {
                select(selected + 1);
            }
            return true;
        default:
            return false;
        }
    }

    private void select(int page) {
        selected = page;
        refresh();
        // The row's range is reported as shown, so in reverse order from is greater than to.
        callback.onMove((Integer) starts.get(page), (Integer) ends.get(page));
    }
}
