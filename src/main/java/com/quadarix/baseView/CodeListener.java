/*
 * Receives the QR code requested after a logout. On status 2 it stores the result's fields on the
 * BaiduCloudView, queues the first token poll 5 seconds later, and loads the image when version is
 * non-null. It works the same way as StateListener.
 */
package com.quadarix.baseView;

import com.quadarix.data.ConfigInfo;
import com.quadarix.helper.StatusListener;

class CodeListener implements StatusListener {
	final UnbindListener owner;

	@Override
	public void onStatus(int paramInt) {
		if (paramInt == 2) {
			owner.owner.accountInfo = owner.owner.cloudManager.getQcodeResult();
			owner.owner.avatarUrl = owner.owner.accountInfo.version;
			owner.owner.accountId = ConfigInfo.appName;
			owner.owner.handler.removeMessages(0);
			owner.owner.handler.sendEmptyMessageDelayed(0, 5000L);
			if (owner.owner.avatarUrl != null) {
				String str = owner.owner.avatarUrl;

				owner.owner.qrView.setSrcNoDefault(str);
			}
		}
	}
	CodeListener(UnbindListener unbindListener){
		super();
				this.owner = unbindListener;
	}

}
