/*
 * Sets the activity's collectSynced flag for any reported state, not only 2; HistoryTabListener
 * reads this flag before it shows collections.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class HistorySyncListener implements StateChangeListener {
	final HistoryActivity activity;
	
	HistorySyncListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		activity.collectSynced = true;
	}
}
