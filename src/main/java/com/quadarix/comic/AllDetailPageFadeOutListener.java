/*
 * Hides the prompt view when the fade-out started by message 0 in AllDetailPageMessageHandler
 * ends.
 */
package com.quadarix.comic;

import android.view.View;
import android.view.animation.Animation;

class AllDetailPageFadeOutListener implements Animation.AnimationListener {
    final AllDetailPageMessageHandler handler;

    AllDetailPageFadeOutListener(final AllDetailPageMessageHandler handler1) {
        super();
        handler = handler1;
    }

    @Override
    public void onAnimationEnd(final Animation arg0) {
        // INVISIBLE keeps the prompt's layout space while it is hidden.
        handler.activity.promptView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(final Animation arg0) {
    }

    @Override
    public void onAnimationStart(final Animation arg0) {
    }
}
