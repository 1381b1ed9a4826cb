/*
 * Recolours the header labels around HistoryTitleFocusListener's indicator slide. When the slide
 * starts, the edit label gets colour -1292898321. When it ends, the clear label gets -1052689
 * unconditionally. Cancel and repeat are ignored.
 */
package com.quadarix.baseView;

import com.nineoldandroids.animation.Animator;

class HistoryTitleAnimatorListener implements Animator.AnimatorListener{

    final com.quadarix.baseView.HistoryTitleFocusListener parent;

    HistoryTitleAnimatorListener(final com.quadarix.baseView.HistoryTitleFocusListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        this.parent.view.clearTextView.setTextColor(-1052689);
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        this.parent.view.editTextView.setTextColor(-1292898321);
    }

}
