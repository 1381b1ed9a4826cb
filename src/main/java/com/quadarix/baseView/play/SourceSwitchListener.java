package com.quadarix.baseView.play;

/**
 * Told by EpisodeView of the sid of the chosen episode.
 */
public interface SourceSwitchListener {

	void onSourceSelected(String sid);
}
