/*
 * Receives each token-poll result. Status 2 stores the token, the refresh token and the expiry,
 * swaps the QR widgets for the account widgets, and requests user info for BindResultListener. Any
 * other status removes pending polls and queues another one 5 seconds later, so the polling
 * continues until a token arrives.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.baseView.cloud.CloudManager;
import com.quadarix.data.ProgramInfo;
import com.quadarix.helper.ParserHelper;
import com.quadarix.helper.StatusListener;

class ScanListener implements StatusListener {
	final BaiduCloudView owner;

	@Override
	public void onStatus(int paramInt) {
		if (paramInt == 2) {

			ProgramInfo access = ParserHelper.getInstance(owner.getContext()).getAccessTokenResult();
			owner.settings.setAccessToken(access.title);
			owner.settings.setRefreshAccessToken(access.imageUrl);
			if (access.url != null) {
				// expiry is given in seconds relative to now
				long l = Long.parseLong(access.url) + System.currentTimeMillis()
						/ 1000L;
				// Example: a url of "3600" at a current time of 1,000,000 s stores 1,003,600.
				owner.settings.setAccessTokenTime(l);
			}
			owner.qrUpText.setVisibility(View.INVISIBLE);
			owner.qrView.setVisibility(View.INVISIBLE);
			owner.lineUpText.setVisibility(View.INVISIBLE);
			owner.logoView.setVisibility(View.VISIBLE);
			owner.idText.setVisibility(View.VISIBLE);
			owner.cloudManager.requestUserInfo(access.title,
					new BindResultListener(this));
			CloudManager.getInstance(owner.getContext()).loadUserInfo();
		} else {

			owner.handler.removeMessages(0);
			owner.handler.sendEmptyMessageDelayed(0, 5000L);
		}

	}
	ScanListener(BaiduCloudView baiduCloudView){
		super();
		owner = baiduCloudView;
	}

}
