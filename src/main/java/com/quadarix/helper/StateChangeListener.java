/*
 * Callback that reports an integer state code and extends ResultCallback.
 */
package com.quadarix.helper;

public interface StateChangeListener extends ResultCallback {
	void onStateChanged(int offset);
}
