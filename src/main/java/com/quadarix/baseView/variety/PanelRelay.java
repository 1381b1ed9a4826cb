package com.quadarix.baseView.variety;

/**
 * Passes EpisodeView's events to the detail panel: leaving on the left asks the page to take the
 * focus back, an opening grid scrolls the panel down.
 */
class PanelRelay implements EpisodeListener {
	final PanelListener panel;

	PanelRelay(PanelListener panel) {
		this.panel = panel;
	}

	@Override
	public void onFocusLeave() {
		panel.onExpandRequested();
	}

	@Override
	public void onExpandChanged(boolean expanded) {
		panel.onScroll(expanded);
	}
}
