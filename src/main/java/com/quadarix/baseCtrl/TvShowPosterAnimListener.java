/*
 * Finishes HomeTvShowPosterView's focus effect. When the scale-up animation ends and the poster is
 * still focused, it fades the focus shade and text frame from transparent to opaque over 200 ms,
 * sharing one animation. The shadeShown flag, reset by setFocus before each animated focus, limits
 * the fade to once per focus.
 */
package com.quadarix.baseCtrl;

import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class TvShowPosterAnimListener implements Animator.AnimatorListener {

    final HomeTvShowPosterView posterView;
    TvShowPosterAnimListener(HomeTvShowPosterView posterView) {
        this.posterView=posterView;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        if (posterView.focused&&!posterView.shadeShown) {
            posterView.shadeShown=true;
            AlphaAnimation shadeAni = new AlphaAnimation(0f, 1f);
            shadeAni.setDuration(200);
            shadeAni.setFillAfter(true);
            posterView.focusShade.clearAnimation();
            posterView.focusShade.startAnimation(shadeAni);
            
            posterView.textFrame.clearAnimation();
            posterView.textFrame.startAnimation(shadeAni);
        }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {

    }
}
