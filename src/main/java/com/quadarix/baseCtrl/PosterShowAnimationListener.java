/*
 * Animation listener attached to ShortPausePosterView's scale-in animation. At the start it hides
 * both unfocused covers. At the end it reveals focusedCover or the play button and brightens the
 * title, matching updateVisibility's focused state.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class PosterShowAnimationListener
		implements Animation.AnimationListener
{
	final ShortPausePosterView posterView;

	PosterShowAnimationListener(ShortPausePosterView posterView)
	{
		this.posterView = posterView;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// A focused playing tile shows focusedCover; a focused idle tile shows the play button
		// instead.
		if (this.posterView.playing) {
			this.posterView.focusedCover.setVisibility(0);
		}
		this.posterView.titleText.setTextColor(-1052689);
		if (!this.posterView.playing) {
			this.posterView.playButton.setVisibility(0);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		this.posterView.normalCover.setVisibility(4);
		this.posterView.playingCover.setVisibility(4);
	}
}
