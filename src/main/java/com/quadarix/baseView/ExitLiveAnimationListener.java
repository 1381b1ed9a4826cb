/*
 * Chains ExitLiveView's exit animations. When an animation ends and the view's exitStep is at
 * least 1, the next view is made visible (0 is View.VISIBLE) and starts the next animation; start
 * and repeat events are ignored.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class ExitLiveAnimationListener implements Animation.AnimationListener {
    final ExitLiveView view;
    
    ExitLiveAnimationListener(final ExitLiveView view) {
        this.view = view;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        if (this.view.exitStep >= 1) {
            this.view.nextView.setVisibility(0);
            this.view.nextView.startAnimation(this.view.nextAnimation);
        }
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
