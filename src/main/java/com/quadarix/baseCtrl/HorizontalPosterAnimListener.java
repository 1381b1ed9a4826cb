/*
 * Fades in a horizontal poster's focus shade and text frame after its 50 ms scale-up ends, reading
 * and setting the owner's package-private fields.
 */
package com.quadarix.baseCtrl;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

/**
 * Installed by HorizontalPosterView as the listener of its focus scale-up animation.
 */
class HorizontalPosterAnimListener implements Animator.AnimatorListener
{
    final HorizontalPosterView owner;

    HorizontalPosterAnimListener(HorizontalPosterView hpview)
    {
        this.owner = hpview;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // Focus may be lost during the scale, so focused is checked again here. setFocus resets
        // animated to false on each gain, so the fade runs once per gain.
        if (this.owner.focused && (!this.owner.animated))
        {
            this.owner.animated = true;
            // One animation serves both views, and fill-after keeps them fully opaque once it
            // ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
            alphaAnimation.setDuration(200L);
            alphaAnimation.setFillAfter(true);
            Log.d(this.owner.logTag, "onAnimationEnd");
            // Clearing first drops any earlier fade so the new one starts from transparent.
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
