/*
 * Receives the result of the history upload made by EpisodeClickListener and takes no action on
 * it.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.StateChangeListener;

class PlayRequestCallback implements StateChangeListener {
    final EpisodeClickListener itemClick;

    PlayRequestCallback(EpisodeClickListener itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onStateChanged(int postResult) {

    }
}
