/*
 * Animation listener attached to ShortPausePosterView's scale-out animation. At the start it hides
 * the focused-only overlays and dims the title. At the end it shows the cover for the unfocused
 * state, so the view lands where updateVisibility would put it.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class PosterHideAnimationListener
		implements Animation.AnimationListener
{
	final ShortPausePosterView posterView;

	PosterHideAnimationListener(ShortPausePosterView posterView)
	{
		this.posterView = posterView;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Playing tiles end on playingCover and idle tiles on normalCover, matching the unfocused
		// cases of updateVisibility.
		if (this.posterView.playing) {
			this.posterView.playingCover.setVisibility(0);
		} else {
			this.posterView.normalCover.setVisibility(0);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		if (this.posterView.playing) {
			this.posterView.focusedCover.setVisibility(4);
		}
		this.posterView.titleText.setTextColor(2146430959);
		if (!this.posterView.playing) {
			this.posterView.playButton.setVisibility(4);
		}
	}
}
