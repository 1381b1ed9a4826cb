/*
 * Forwards core messages to Core.midGlobalCallback only while Core.mPinReady is false.
 */
package com.quadarix.middleware;

class MidCallbackForwarder implements CoreCallback {

	@Override
	public void forward(int message) {
		if (!Core.mPinReady) {
			Core.midGlobalCallback.forward(message);
		}
	}
}
