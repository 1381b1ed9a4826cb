package com.quadarix.comic;

import android.view.View;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.KeyListener;

/**
 * Takes the phone's keys while the phone helper shows the PIN: the phone's first key means it is
 * paired, so the helper closes, and later keys take the usual routing again.
 */
class SettingKeyListener implements KeyListener {
	final SettingActivity activity;

	SettingKeyListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onKey(String key) {
		CallBackHelper.getInstance().setKeyListener(null);
		if (activity.helperView.getVisibility() == View.VISIBLE) {
			activity.closeHelper();
		} else {
			ActivityHelper.getInstance().onRemoteKey(key);
		}
	}
}
