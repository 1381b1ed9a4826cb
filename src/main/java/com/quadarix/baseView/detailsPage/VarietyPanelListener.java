/*
 * Animates the variety detail layout between two vertical positions as the episode grid scrolls,
 * and forwards expand requests to the right view's listener.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.baseView.variety.PanelListener;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class VarietyPanelListener implements PanelListener {
    final VarietyDetailRightView rightView;

    VarietyPanelListener(VarietyDetailRightView rightView) {
        this.rightView = rightView;
    }

    @Override
    public void onScroll(boolean down) {
        // At offset 0 only a downward scroll moves the layout, to scale(280). At any other offset
        // only an upward scroll moves it, back by scale(280). In the other cases targetOffset
        // keeps its value from the last call, which equals currentOffset, so the 300 ms animation
        // goes nowhere.
        if (rightView.currentOffset == 0) {
            if (down)
                rightView.targetOffset = rightView.currentOffset + ScreenScaler.scale(280);
        } else {
            if (!down)
                rightView.targetOffset = rightView.currentOffset - ScreenScaler.scale(280);
        }

        rightView.translationOffset = -rightView.targetOffset;

        ObjectAnimator animator = ObjectAnimator.ofFloat(rightView.detailLayout,
                "translationY", -rightView.currentOffset, -rightView.targetOffset);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator);
        set.setDuration(300);
        set.start();

        // currentOffset is updated when the animation starts, not when it ends.
        rightView.currentOffset = rightView.targetOffset;
    }

    @Override
    public void onExpandRequested() {
        if (rightView.listener != null) {
            rightView.listener.onExpandRequested();
        }
    }
}
