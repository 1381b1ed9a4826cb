package com.quadarix.baseView.play;

/**
 * Told by PlayProgressView when a seek is confirmed and when its seek display may hide.
 */
public interface SeekControlListener {

	void onHide();

	void onSeek(int position);
}
