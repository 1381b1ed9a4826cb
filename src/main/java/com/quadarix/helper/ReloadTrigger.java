/*
 * On each timer tick, asks the owning RequestHelper to request the app settings again.
 */
package com.quadarix.helper;

import com.quadarix.data.TimerListener;

class ReloadTrigger implements TimerListener {
	final RequestHelper owner;

	ReloadTrigger(RequestHelper helper) {
		this.owner = helper;
	}

	@Override
	public void onTimer() {
		this.owner.requestAppSettings();
	}
}
