/*
 * Callback interface through which buffers and processors pass Android Message objects onward.
 */
package com.quadarix.middleware.m3u8;

import android.os.Message;

public interface MessageListener {
	void onMessage(Message msg);
}
