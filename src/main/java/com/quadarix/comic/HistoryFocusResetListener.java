/*
 * Moves focus from the content view to the tab view on any position change, whatever layout or
 * index is reported.
 */
package com.quadarix.comic;

import com.quadarix.baseView.PositionChangeListener;

class HistoryFocusResetListener implements PositionChangeListener {
	final HistoryActivity activity;
	
	HistoryFocusResetListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPositionChanged(int layoutId, int index) {
		activity.focusArea = 0;
		activity.contentView.setFocus(false);
		activity.tabView.setFocus(true);
	}
}
