/*
 * On state 2, marks history as loaded and redraws the album data. If the history tab is showing,
 * editing is off and there are entries, it also calls onChangeTab(false, 1) and moves focus to
 * index 0.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class HistoryDataListener implements StateChangeListener {
	final HistoryActivity activity;
	
	HistoryDataListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {// 数据刷新后直接显示
		if (state == 2) {
			activity.historyLoaded = true;
			activity.onChangeAlbumData(false);
			if (activity.currentTab.equals("history") && !activity.isEdited && activity.hasHistory()) {
				activity.onChangeTab(false, 1);
				activity.onDataFoucsChanged(0);
			}
		}
	}
}
