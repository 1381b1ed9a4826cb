/*
 * Callback that discards every message; it keeps its HttpAgent reference but never uses it.
 */
package com.quadarix.middleware.m3u8;

import android.os.Message;

class NullCallback implements Callback {
	final HttpAgent agent;

	NullCallback(HttpAgent outer) {
		agent = outer;
	}

	@Override
	public void onMessage(Message msg) {

	}
}
