/*
 * Handles the similar-movies row. When focus leaves the row, focus returns to the panel chosen by
 * focusArea, as it does for the actor row. Choosing a movie pushes the current id onto history and
 * loads the chosen detail id.
 */
package com.quadarix.comic;

import com.quadarix.baseView.detailsPage.resembleMovie.ResembleMovieListener;

class AllDetailPageResembleMovieListener implements ResembleMovieListener {
    final AllDetailPageActivity activity;

    AllDetailPageResembleMovieListener(final AllDetailPageActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onFocusOut() {
        activity.needRefocus = true;

        // focusArea 0 picks the main panel, 1 the episode panel, and any other value the extra
        // panel.
        switch (activity.focusArea) {
            case 0:
                activity.mainPanel.setFocusManage(true);
                break;
            case 1:
                activity.episodePanel.setFocusManage(true);
                break;
            default:
                activity.extraPanel.setFocusManage(true);
                break;
        }

        activity.resembleView.setFocusState(false);
    }

    @Override
    public void onMovieSelected(final String detailsId) {
        activity.history.add(activity.currentId);
        activity.currentId = detailsId;
        activity.loadDetail();
        // The reloaded and needRefocus flags are set after loadDetail, as in the other
        // navigations.
        activity.reloaded = true;
        activity.needRefocus = true;
    }
}
