/*
 * Recolours the header labels around HistoryFocusListener's indicator slide. At the start of the
 * slide the clear label gets colour -1292898321. At the end the edit label gets -1052689, but only
 * if buttonsFocused is still set; cancel and repeat are ignored.
 */
package com.quadarix.baseView;

import com.nineoldandroids.animation.Animator;

class HistoryFocusAnimatorListener implements Animator.AnimatorListener {
    final com.quadarix.baseView.HistoryFocusListener parent;
    
    HistoryFocusAnimatorListener(final com.quadarix.baseView.HistoryFocusListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void onAnimationCancel(final Animator animator) {
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        if (this.parent.view.buttonsFocused) {
            this.parent.view.editTextView.setTextColor(-1052689);
        }
    }
    
    @Override
    public void onAnimationRepeat(final Animator animator) {
    }
    
    @Override
    public void onAnimationStart(final Animator animator) {
        this.parent.view.clearTextView.setTextColor(-1292898321);
    }
}
