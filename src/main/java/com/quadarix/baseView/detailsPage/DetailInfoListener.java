package com.quadarix.baseView.detailsPage;

/**
 * Like ActorSelectListener for a series: play its default episode, the focus moved, the selected
 * name changed, the favourite was set or cleared.
 */
public interface DetailInfoListener {
	void playDefaultEpisode();

	void onPositionChanged(int position, int size);

	void onTitleChanged(String name);

	void onFavoriteChanged(boolean state);
}
