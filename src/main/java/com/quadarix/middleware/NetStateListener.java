package com.quadarix.middleware;

/**
 * Receives 1 when the network is available and 0 when it is lost.
 */
public interface NetStateListener {
	void onNetState(int state);
}
