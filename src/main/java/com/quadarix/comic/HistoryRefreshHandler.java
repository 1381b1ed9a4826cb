/*
 * Passes every state change straight to the activity's history adapter, unfiltered.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class HistoryRefreshHandler implements StateChangeListener{
	final HistoryActivity activity;

    HistoryRefreshHandler(HistoryActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onStateChanged(int newState) {
		activity.historyAdapter.onStateChanged(newState);
	}

}
