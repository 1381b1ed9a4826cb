/*
 * Runs when a live-TV poster's scale animation ends. If the poster is still focused, it fades the
 * focus shade in over 200 ms and holds it opaque through fillAfter, shows the detail frame and
 * description, and lets the title wrap to two lines. If focus was lost before the end, the views
 * are left unchanged.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class LivePosterAnimListener implements Animator.AnimatorListener {

    final HomeSatelliteTvLivePosterView livePosterView;
    LivePosterAnimListener(HomeSatelliteTvLivePosterView livePosterView) {
        this.livePosterView=livePosterView;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        if (livePosterView.focused) {
            AlphaAnimation ani = new AlphaAnimation(0f, 1f);
            ani.setDuration(200);
            ani.setFillAfter(true);
            // Clearing first makes the fade restart from fully transparent.
            livePosterView.focusShade.clearAnimation();
            livePosterView.focusShade.startAnimation(ani);
            livePosterView.detailFrame.setVisibility(View.VISIBLE);
            livePosterView.descriptionView.setVisibility(View.VISIBLE);
            livePosterView.titleView.setSingleLine(false);
            livePosterView.titleView.setMaxLines(2);
        }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {

    }
}
