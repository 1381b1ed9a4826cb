/*
 * Handles the logout reply by clearing the stored name and tokens and returning the panel to its
 * unbound form. The QR widgets are shown, a new code is requested through CodeListener, focus
 * returns to the phone button, and the account widgets are hidden.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.comic.R;
import com.quadarix.helper.StatusListener;

class UnbindListener implements StatusListener {
	final BaiduCloudView owner;

	@Override
	public void onStatus(int paramInt) {
		// Runs for every status value, not only 2, so the local credentials are cleared whatever
		// the logout result.
		owner.settings.setUserName("");
		owner.settings.setRefreshAccessToken("");
		owner.settings.setAccessToken("");
		owner.qrUpText.setVisibility(View.VISIBLE);
		owner.qrView.setVisibility(View.VISIBLE);
		owner.cloudManager.requestQcode(new CodeListener(this));
		owner.lineUpText.setVisibility(View.VISIBLE);
		owner.phoneText.setBackgroundResource(R.drawable.paul_baidu_cloud_focus_btn);
		owner.phoneText.setTextColor(-1052689);
		owner.focusIndex = 0;
		owner.bound = false;
		owner.logoView.setVisibility(View.INVISIBLE);
		owner.idText.setVisibility(View.INVISIBLE);
		owner.disconnectText.setVisibility(View.INVISIBLE);
		owner.disconnectText.setTextColor(-1276121105);
		owner.disconnectText
				.setBackgroundResource(R.drawable.paul_baidu_cloud_dis_unfocus_btn);

	}

	UnbindListener(BaiduCloudView baiduCloudView) {
		owner = baiduCloudView;

	}
}
