/*
 * Fades in a movie poster's focus shade and text frame after its scale-up ends, while the poster
 * still has focus and the fade hasn't yet run for this gain.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

/**
 * Installed by MoviePosterView as the listener of its 50 ms focus scale-up.
 */
class MoviePosterAnimListener implements Animator.AnimatorListener 
{
	final MoviePosterView owner;
	
	MoviePosterAnimListener(MoviePosterView mpview)
	{
		this.owner = mpview;
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
	}

	@Override
    public void onAnimationEnd(Animator animation)
    {
		// focused is checked again because focus may be lost mid-scale. animated, reset on each
		// gain, makes the fade run once per gain.
		if (this.owner.focused && (!this.owner.animated))
        {
			this.owner.animated = true;
            // One fill-after animation drives both views, which stay opaque when it ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(200L);
            alphaAnimation.setFillAfter(true);
            this.owner.focusShade.clearAnimation();
            this.owner.focusShade.setVisibility(View.VISIBLE);
            this.owner.focusShade.startAnimation(alphaAnimation);
            this.owner.textFrame.clearAnimation();
            this.owner.textFrame.setVisibility(View.VISIBLE);
            this.owner.textFrame.startAnimation(alphaAnimation);
        }
    }

	@Override
	public void onAnimationRepeat(Animator animation)
	{
	}

	@Override
	public void onAnimationStart(Animator animation)
	{
	}
	
}
