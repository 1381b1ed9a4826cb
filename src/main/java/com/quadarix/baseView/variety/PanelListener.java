package com.quadarix.baseView.variety;

/**
 * The detail panel around the variety episodes: scroll it down (true) or back, or give the focus
 * back to the page's left side.
 */
public interface PanelListener {
	public void onScroll(boolean down);

	public void onExpandRequested();
}
