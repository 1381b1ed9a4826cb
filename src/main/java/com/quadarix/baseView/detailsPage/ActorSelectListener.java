package com.quadarix.baseView.detailsPage;

/**
 * The detail page's own events: play the title shown, the focus moved (row and size), the
 * selected name changed, the favourite was set or cleared.
 */
public interface ActorSelectListener {
	void playCurrentSid();

	void onPositionChanged(int position, int size);

	void onTitleChanged(String name);

	void onFavoriteChanged(boolean state);
}
