/*
 * Refreshes the short-video list when notified with state 2, taking the live records held by
 * RequestHelper and passing them to the activity's scroll view.
 */
package com.quadarix.comic;

import java.util.ArrayList;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class ActorAlbumDataListener implements StateChangeListener {
	final ActorAlbumActivity activity;
	
	ActorAlbumDataListener(ActorAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		// 数据刷新后更新短视频列表
		if (state == 2) {
			ArrayList data = RequestHelper.getInstance(activity.getApplicationContext()).getLiveRecords();
			activity.scrollView.setShortVideoData(data);
		}
	}
}
