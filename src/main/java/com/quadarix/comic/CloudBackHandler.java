/*
 * For any control index, shows the cloud control's error state when the control exists, then
 * finishes the cloud activity through ActivityHelper.
 */
package com.quadarix.comic;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.helper.ActivityHelper;

class CloudBackHandler implements ControlCallback{
	final CloudActivity activity;

    CloudBackHandler(CloudActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onControl(int index) {
		if(activity.cloudControl != null){
			activity.cloudControl.showError();
		}
		ActivityHelper.getInstance().finishActivity(activity);
	}
}
