/*
 * Clears the activity's animating flag when an animation ends and marks the side list's selected
 * index with item state 1. Start and repeat events are ignored.
 */
package com.quadarix.comic;

import android.view.animation.Animation;

class RetrievalListAnimationListener implements Animation.AnimationListener {
    final RetrievalListActivity activity;

    RetrievalListAnimationListener(RetrievalListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animating = false;
        activity.sideList.setItemState(activity.sideSelectIndex, 1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
