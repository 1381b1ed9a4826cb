package com.quadarix.baseView.play;

/**
 * Told by VarietyView of the sid of the chosen issue.
 */
public interface ChannelSourceListener {

	void onSourceSelected(String sid);
}
