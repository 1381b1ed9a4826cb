package com.quadarix.baseView.play;

/**
 * Play state of an embedded player, for the screen that hosts it.
 */
public interface PlayStateListener {

	void onFullScreenChanged(boolean fullScreen);

	void onPlayStart();

	void onPlayComplete();

	void onPlayError();
}
