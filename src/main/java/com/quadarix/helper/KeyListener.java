/*
 * Receives the key name of a remote key message, replacing ActivityHelper's default handling.
 */
package com.quadarix.helper;

public interface KeyListener {
	void onKey(String key);
}
