package com.quadarix.baseView.cloud;

/**
 * Answer of a CloudManager request, on the main thread: a folder load's non-null marker or
 * "failed", a Bitmap, or the play URL.
 */
public interface ResultCallback {
	void onResult(Object data);
}
