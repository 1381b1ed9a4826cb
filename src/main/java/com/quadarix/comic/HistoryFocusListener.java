/*
 * When the position change comes from layout 0, moves focus from the content view back to the tab
 * view and records focus area 0.
 */
package com.quadarix.comic;

import com.quadarix.baseView.PositionChangeListener;

class HistoryFocusListener implements PositionChangeListener {
	final HistoryActivity activity;
	
	HistoryFocusListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPositionChanged(int layoutId, int index) {
		if (layoutId == 0) {
			activity.focusArea = 0;
			activity.contentView.setFocus(false);
			activity.tabView.setFocus(true);
		}
	}
}
