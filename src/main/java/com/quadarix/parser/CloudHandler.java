/*
 * Forwards each message's what value to the owner's listener, then clears it, so each setCallback
 * receives at most one status.
 */
package com.quadarix.parser;

import android.os.Handler;
import android.os.Message;

class CloudHandler extends Handler  {
	final CloudParser owner;
	
	CloudHandler(CloudParser owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if(owner.callback != null)
		{
			owner.callback.onStatus(msg.what);
			owner.callback = null;
		}
	}
}
