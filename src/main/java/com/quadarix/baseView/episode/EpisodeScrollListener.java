/*
 * Callbacks the episode adapters raise for focus return, scrolling and selection.
 */
package com.quadarix.baseView.episode;

public interface EpisodeScrollListener {
    void onFocusReturn();
	void onScroll(boolean isUp);
	void onPageSelected(int index);
	
}
