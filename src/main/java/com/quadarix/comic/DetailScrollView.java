/*
 * Debounces scroll changes: each change restarts a 200 ms timer, and when the timer runs out with
 * no further change the listener's onScrollStop is called.
 */
package com.quadarix.comic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.quadarix.baseView.ScrollListener;

/**
 * The detail page's content scroller: tells its ScrollListener when a scroll has come to rest.
 */
public class DetailScrollView extends ScrollView {
	private ScrollListener scrollListener;
	private final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			if (scrollListener != null) {
				scrollListener.onScrollStop();
			}
		}
	};

	public DetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	/**
	 * Jumps without animation; a changed position still reaches onScrollChanged and so starts the
	 * stop timer.
	 */
	public void moveTo(int x, int y) {
		scrollTo(x, y);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Removing the pending check first keeps only one queued, so a scroll of many steps
		// reports a single stop.
		removeCallbacks(stopCheck);
		postDelayed(stopCheck, 200);
	}
}
