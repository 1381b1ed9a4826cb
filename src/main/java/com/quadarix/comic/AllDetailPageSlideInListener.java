/*
 * When the slide-in animation ends, starts a 100 ms accelerating slide on the slide view. The
 * slide runs from an x offset of ScreenScaler.scale(50) back to zero.
 */
package com.quadarix.comic;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.quadarix.helper.ScreenScaler;

class AllDetailPageSlideInListener implements Animation.AnimationListener {
    final AllDetailPageActivity activity;

    AllDetailPageSlideInListener(final AllDetailPageActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onAnimationEnd(final Animation arg0) {
        final TranslateAnimation animation = new TranslateAnimation(
                ScreenScaler.scale(50), 0, 0, 0);
        animation.setDuration(100);
        // setFillAfter keeps the final transform applied once the animation ends.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        activity.slideView.startAnimation(animation);
        activity.slideView.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation arg0) {
    }

    @Override
    public void onAnimationStart(final Animation arg0) {
    }
}
