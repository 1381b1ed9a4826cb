/*
 * Refreshes the favorite state after a request completes, then redraws item 0 of the
 * DetailLeftView so it shows that state.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class FavoriteStateCallback implements StateChangeListener {
    final DetailLeftView detailView;
    private final RequestHelper favoriteManager;

    FavoriteStateCallback(DetailLeftView detailView, RequestHelper favoriteManager) {
        this.detailView = detailView;
        this.favoriteManager = favoriteManager;
    }

    @Override
    public void onStateChanged(int requestResult) {
        // The request result is not read; the state comes from the RequestHelper. Item 0 is drawn
        // focused only when midOffset is 0.
        detailView.collected = favoriteManager.isFavorite();
        LogReporter.logInfo("DetailView", "收藏状态：" + detailView.collected);
        if (detailView.midOffset == 0) {
            detailView.focusItem(0);
        } else {
            detailView.unfocusItem(0);
        }
    }
}
