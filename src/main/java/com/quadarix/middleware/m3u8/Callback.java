/*
 * Receives Android Message objects; the forwarding and no-op callbacks implement it.
 */
package com.quadarix.middleware.m3u8;

import android.os.Message;

public interface Callback {

	public void onMessage(Message msg);

}
