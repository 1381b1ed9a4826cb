package com.quadarix.baseView.play;

/**
 * The buttons of DetailExitView: exit, next episode (which also ends the panel), up- and
 * down-vote.
 */
public interface PlayControlListener {

	void onExit();

	void onUpvote();

	void onDownvote();

	void onExitPanelDismiss();
}
