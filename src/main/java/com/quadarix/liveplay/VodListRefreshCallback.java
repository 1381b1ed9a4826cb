package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class VodListRefreshCallback implements StateChangeListener{

	final VodPlayController controller;
	
	VodListRefreshCallback(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onStateChanged(int state) {
		controller.shortVideoList = RequestHelper.getInstance(controller.context)
				.getRecommendations();
		// The exit view is refreshed only while it is shown and the list is non-null; otherwise
		// only the stored list changes.
		if (controller.exitShortVideoView.getVisibility() == View.VISIBLE
				&& controller.shortVideoList != null) {
			controller.exitShortVideoView.setData(controller.shortVideoList, controller.category);
		}
	}

}
