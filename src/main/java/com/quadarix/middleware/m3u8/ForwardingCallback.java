/*
 * Relays each message from the HttpAgent first to the agent's outer callback and then to its
 * handler, skipping whichever is null.
 */
package com.quadarix.middleware.m3u8;

import android.os.Message;

import com.quadarix.middleware.log.Logger;

class ForwardingCallback implements Callback {

	final HttpAgent agent;

	ForwardingCallback(HttpAgent outer) {
		agent = outer;
	}

	@Override
	public void onMessage(Message msg) {
		// Locking on this callback stops concurrent messages from interleaving as they are
		// delivered to both targets.
		synchronized (this) {
			Logger.log("HttpAgent", "innerCallback=============>" + msg.what
					+ "," + msg.arg1);

			if (agent.outerCallback != null) {
				Logger.log("HttpAgent", "OutCb.update=============>" + msg.what
						+ "," + msg.arg1);
				agent.outerCallback.onMessage(msg);
			}

			if (agent.handler != null) {
				Logger.log("HttpAgent", "handler.sendMessage=============>"
						+ msg.what + "," + msg.arg1);
				agent.handler.sendMessage(msg);
			}
		}
	}
	
}
