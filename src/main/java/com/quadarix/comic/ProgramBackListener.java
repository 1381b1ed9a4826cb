/*
 * On control code 0, clears the RequestHelper data of type 1 and then closes the program list page
 * through ActivityHelper; other codes do nothing.
 */
package com.quadarix.comic;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;

class ProgramBackListener implements ControlCallback {
	final ProgramListActivity activity;
	
	ProgramBackListener(ProgramListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onControl(int code) {
		if (code == 0) {
			RequestHelper.getInstance(activity).clearByType(1);
			ActivityHelper.getInstance().finishActivity(activity);
		}
	}
}
