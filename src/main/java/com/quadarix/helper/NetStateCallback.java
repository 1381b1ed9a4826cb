/*
 * Reports network state as type 2, subType 0 with the raw code, notifying the top activity
 * directly on the calling thread.
 */
package com.quadarix.helper;

import com.quadarix.middleware.NetStateListener;

class NetStateCallback implements NetStateListener {
	final CallBackHelper owner;

	NetStateCallback(CallBackHelper outer) {
		owner = outer;
	}

	@Override
	public void onNetState(int arg0) {
		LogReporter.logInfo(owner.tag, "netState:" + arg0);
		owner.state.type = 2;
		owner.state.subType = 0;
		owner.state.code = arg0;
		owner.notifyTopActivity();
	}
}
