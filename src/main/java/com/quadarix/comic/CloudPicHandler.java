/*
 * Forwards picture info from the collect listener to CloudActivity's picture viewer; edge-reached
 * events are ignored.
 */
package com.quadarix.comic;

import com.baidu.a.d;
import com.quadarix.baseView.cloud.CollectListener;

class CloudPicHandler implements CollectListener{
	final CloudActivity activity;

    CloudPicHandler(CloudActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onEdgeReached(boolean isHead) {
	}

	@Override
	public void setPicInfo(d picInfo) {
		activity.picShow.setPicByInfo(picInfo);
	}

}
