/*
 * Chains the start screen's animations: when the animation it is attached to ends,
 * startFadeAnimation runs; repeat and start events are ignored.
 */
package com.quadarix.comic;

import android.view.animation.Animation;

class StartActivityAnimationEndListener implements Animation.AnimationListener {
    final StartActivity activity;

    StartActivityAnimationEndListener(final StartActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onAnimationEnd(final Animation a) {
        activity.startFadeAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation a) {}

    @Override
    public void onAnimationStart(final Animation a) {}

}
