/*
 * Receives the QR code requested by refreshBindState. On status 2 it keeps the result, sets
 * accountId from ConfigInfo.appName, queues the first token poll 5 seconds later, and shows the
 * image when version is non-null.
 */
package com.quadarix.baseView;

import com.quadarix.data.ConfigInfo;
import com.quadarix.helper.StatusListener;

class StateListener implements StatusListener {
	final BaiduCloudView owner;

	@Override
	public void onStatus(int paramInt) {
		if (paramInt == 2) {
			owner.accountInfo = owner.cloudManager.getQcodeResult();
			owner.avatarUrl = owner.accountInfo.version;
			owner.accountId = ConfigInfo.appName;
			owner.handler.removeMessages(0);
			owner.handler.sendEmptyMessageDelayed(0, 5000L);
			if (owner.avatarUrl != null) {
				String str = owner.avatarUrl;

				owner.qrView.setSrcNoDefault(str);
			}
		}

	}
	StateListener(BaiduCloudView baiduCloudView){
		super();
		owner = baiduCloudView;
	}

}
