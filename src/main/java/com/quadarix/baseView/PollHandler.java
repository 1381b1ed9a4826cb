/*
 * Handles message 0 by asking ParserHelper for an access token with the view's accountId;
 * ScanListener gets the reply and posts message 0 again unless the status is 2.
 */
package com.quadarix.baseView;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.ParserHelper;

// Repeatedly asks whether the shown QR code has been scanned.
class PollHandler extends Handler {
	final BaiduCloudView owner;

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 0:
			ParserHelper.getInstance(this.owner.getContext()).requestAccessToken(this.owner.accountId,
					this.owner.scanListener);
			break;
		}
	}

	PollHandler(BaiduCloudView baiduCloudView) {
		owner = baiduCloudView;
	}

}
