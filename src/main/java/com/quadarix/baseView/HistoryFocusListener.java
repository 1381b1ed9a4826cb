/*
 * When its view gains focus, this listener clears clearButtonFocused and slides the focus
 * indicator back to x 0 over 30 ms. HistoryFocusAnimatorListener then recolours the labels. Losing
 * focus does nothing.
 */
package com.quadarix.baseView;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

class HistoryFocusListener implements View.OnFocusChangeListener {
    final HistoryPosterListView view;
    
    HistoryFocusListener(final HistoryPosterListView view) {
        this.view = view;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            this.view.clearButtonFocused = false;
            ViewPropertyAnimator.animate(this.view.focusIndicator).setListener(new HistoryFocusAnimatorListener(this)).setDuration(30L).translationX(0.0f);
        }
    }
}
