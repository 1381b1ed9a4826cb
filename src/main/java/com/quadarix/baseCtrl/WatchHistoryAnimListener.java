/*
 * After a watch-history poster's scale-up animation ends, fades its focus shade in over 200 ms and
 * holds it opaque through fillAfter. The fade is skipped when the poster lost focus meanwhile or
 * its title is empty, so a blank slot gets no highlight.
 */
package com.quadarix.baseCtrl;

import android.text.TextUtils;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class WatchHistoryAnimListener implements Animator.AnimatorListener {

    final WatchHistoryPosterView posterView;
    WatchHistoryAnimListener(WatchHistoryPosterView posterView) {
        this.posterView = posterView;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        //处理空数据问题
        if (posterView.focused&&!TextUtils.isEmpty(posterView.titleView.getText().toString())) {
            AlphaAnimation focusShadeAni = new AlphaAnimation(0f, 1f);
            focusShadeAni.setDuration(200);
            focusShadeAni.setFillAfter(true);
            posterView.focusShade.startAnimation(focusShadeAni);
        }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {

    }
}
