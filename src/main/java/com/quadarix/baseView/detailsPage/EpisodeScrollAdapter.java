/*
 * Forwards a DetailRightView's episode-picker events. Focus return and page selection reach the
 * owner's listener when one is set, and scrolls slide the owner's detailLayout.
 */
package com.quadarix.baseView.detailsPage;

import android.util.Log;

import com.quadarix.baseView.episode.EpisodeScrollListener;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.view.ViewPropertyAnimator;

class EpisodeScrollAdapter implements EpisodeScrollListener {
    final DetailRightView owner;

    EpisodeScrollAdapter(DetailRightView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusReturn() {
        if (owner.listener != null) {
            owner.listener.onEpisodeClick();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (owner.listener != null) {
            owner.listener.onEpisodeSelected(position);
        }
    }

    @Override
    public void onScroll(boolean positive) {
        Log.i( "DetailRightView", new StringBuilder("向上滚动2").append(positive).toString());
        // Only two moves happen. From 0, a positive scroll targets scale(300); from a nonzero
        // offset, a negative scroll steps back by scale(300). Any other case keeps the old target,
        // so the animation replays in place and the offset stays at 0 or scale(300).
        if (owner.scrollOffset == 0) {
            if (positive) {
                owner.scrollTarget = owner.scrollOffset + ScreenScaler.scale(300);
            }
        } else if (!positive) {
            owner.scrollTarget = owner.scrollOffset - ScreenScaler.scale(300);
        }

        ViewPropertyAnimator.animate(owner.detailLayout).translationY(-owner.scrollTarget).setDuration(300);

        owner.scrollOffset = owner.scrollTarget;
    }
}
