/*
 * When the fade ends, moves to the main page if loading has reached the ready state, or else sets
 * enterPending so entry happens later; nothing happens while the app is exiting.
 */
package com.quadarix.comic;

import android.view.animation.Animation;
import com.quadarix.helper.ActivityHelper;

class StartActivityFadeListener implements Animation.AnimationListener {
    final StartActivity activity;

    StartActivityFadeListener(final StartActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onAnimationEnd(final Animation a) {
        if (ActivityHelper.getInstance().isExiting()) {
            return;
        }

        if (activity.loadState == activity.readyState) {
            activity.enterMain();
        }
        else {
            activity.enterPending = true;
        }

    }

    @Override
    public void onAnimationRepeat(final Animation a) {}

    @Override
    public void onAnimationStart(final Animation a) {}

}
