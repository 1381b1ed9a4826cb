/*
 * On state 2, if the message-center tab is current and has messages, switches the tab view and
 * puts focus on index 0; otherwise it does nothing.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class HistoryMessageListener implements StateChangeListener {
	final HistoryActivity activity;
	
	HistoryMessageListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		if (state != 2) return;
		if (!activity.currentTab.equals("msgcenter") || !activity.hasMessages()) return;
		activity.onChangeTab(false, 0);
		activity.onDataFoucsChanged(0);
	}
}
