package com.quadarix.baseView;

/**
 * Told by OtherWatchView when the focus moves onto its right half (true) or left half (false).
 */
public interface PositionListener {
	void onPositionChanged(boolean rightward);
}
