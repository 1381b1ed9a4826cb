/*
 * Reports an update status as type 0, subType 0 with the raw code, notifying the top activity on
 * the calling thread.
 */
package com.quadarix.helper;

import com.quadarix.middleware.UpdateListener;

class UpdateCallback implements UpdateListener {
	final CallBackHelper owner;

	UpdateCallback(CallBackHelper outer) {
		owner = outer;
	}

	@Override
	public void onStatus(int arg0) {
		LogReporter.logInfo(owner.tag, "recv updateCallback:" + arg0);
		owner.state.type = 0;
		owner.state.subType = 0;
		owner.state.code = arg0;
		owner.notifyTopActivity();
	}
}
