/*
 * Closes the home page through ActivityHelper when control code 0 arrives; other codes are
 * ignored.
 */
package com.quadarix.comic;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.helper.ActivityHelper;

class HomeBackListener implements ControlCallback {
	final HomePageActivity activity;
	
	HomeBackListener(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onControl(int code) {
		if (code == 0) {
			ActivityHelper.getInstance().finishActivity(activity);
		}
	}
}
