/*
 * Starts mode 4 for the collected item chosen in the history content view, after logging a detail
 * view tagged with the current tab.
 */
package com.quadarix.comic;

import com.quadarix.baseView.FinishCallback;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;

class HistoryCollectClickListener implements FinishCallback {
	final HistoryActivity activity;
	
	HistoryCollectClickListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		PlayInfo info = new PlayInfo();
		HistoryItem item = activity.contentView.getCollectItem();
		// A null item means nothing is chosen, so the click does nothing; the item's contentType
		// travels in PlayInfo.name.
		if (item != null) {// 切换视图播放
			info.sid = item.sid;
			info.name = item.contentType;
			LogReporter.getInstance().logDetailView(6, activity.currentTab, info.name, item.sid);						
			ActivityHelper.getInstance().startMode(activity, 4, info);
		}
	}
}
