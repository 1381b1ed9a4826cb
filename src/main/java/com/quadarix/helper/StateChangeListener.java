package com.quadarix.helper;

/**
 * The int is whatever the caller passes, so for some callers it is a request id.
 */
public interface StateChangeListener {
	void onStateChanged(int offset);
}
