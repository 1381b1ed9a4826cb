/*
 * When its view gains focus, this listener sets clearButtonFocused. It then slides the focus
 * indicator over 30 ms to 93 scaled pixels left of the button bar's right edge, and
 * HistoryTitleAnimatorListener swaps the label colours.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;

class HistoryTitleFocusListener implements View.OnFocusChangeListener {
    final HistoryPosterListView view;
    
    HistoryTitleFocusListener(final HistoryPosterListView view) {
        this.view = view;
    }
    
    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            this.view.clearButtonFocused = true;
            ViewPropertyAnimator.animate(this.view.focusIndicator).setListener(new HistoryTitleAnimatorListener(this)).setDuration(30L).translationX((float)(this.view.buttonBar.getRight() - ScreenScaler.scale(93)));
        }
    }
}
