/*
 * Receives the episode picker's events: a click, and a selection by position.
 */
package com.quadarix.baseView.detailsPage;

public interface EpisodeChangeListener {
	void onEpisodeClick();
	
	void onEpisodeSelected(int n);
}
