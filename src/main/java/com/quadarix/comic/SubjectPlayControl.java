package com.quadarix.comic;

import com.quadarix.baseView.play.PlayStateListener;
import com.quadarix.liveplay.PlayControl;

/**
 * The subject page's small player tells its host through PlayControl; this hands each notice on
 * to the page's PlayStateListener. Back in the player (shown full screen) shrinks it again.
 */
class SubjectPlayControl implements PlayControl {
	final PlayStateListener listener;
	final SubjectActivity activity;

	SubjectPlayControl(SubjectActivity activity, PlayStateListener listener) {
		super();
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void release() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void onPrepared() {
		listener.onPlayStart();
	}

	/** The player ended the play with an exit (its end of play for a host other than the play page). */
	@Override
	public void onExit() {
		listener.onPlayComplete();
	}

	@Override
	public void onPlayComplete() {
		listener.onPlayComplete();
	}

	@Override
	public void onPlayError() {
		listener.onPlayError();
	}

	@Override
	public void onBack() {
		activity.setFullScreen(false);
	}
}
