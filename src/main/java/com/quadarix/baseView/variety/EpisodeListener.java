package com.quadarix.baseView.variety;

/**
 * Told by EpisodeView when the focus leaves it on the left and when its grid opens (true) or
 * closes to one row.
 */
public interface EpisodeListener {
	public void onFocusLeave();

	public void onExpandChanged(boolean expanded);
}
