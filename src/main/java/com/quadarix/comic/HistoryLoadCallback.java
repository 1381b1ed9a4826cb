package com.quadarix.comic;

import com.quadarix.data.CacheDatabase;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.RequestHelper;

class HistoryLoadCallback implements TimerListener {
	final HistoryActivity activity;
	
	HistoryLoadCallback(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimer() {
		if (DataConverter.getInstance().isEnabled()) {
			activity.collectSynced = RequestHelper.getInstance(activity).isCollected();
			if (!activity.collectSynced && !CacheDatabase.getInstance().tableHasRows("collectData")) {// 确认无收藏数据后重新请求
				RequestHelper.getInstance(activity).requestCollect(activity.collectSyncListener);
			}
			if (!RequestHelper.getInstance(activity).isCollectionEmpty()) { 
				RequestHelper.getInstance(activity).requestHistory(activity.historyListener);
			} else {
				activity.historyReadyListener.onStateChanged(2);
			}
		} else {		
			RequestHelper.getInstance(activity).loadLocalHistory(activity.historyListener); 
			RequestHelper.getInstance(activity).loadLocalCollect(activity.collectListener);
		}
	}
}
