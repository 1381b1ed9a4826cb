package com.quadarix.comic;

import android.view.View;
import com.quadarix.data.AppConfig;
import com.quadarix.data.PosterInfo;

/**
 * Moves focus between the poster row and the program panel in response to poster-row events.
 */
class RetrievalListFocusListener implements AppConfig {

    final RetrievalListActivity activity;

    RetrievalListFocusListener(RetrievalListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onEvent(int event, PosterInfo poster) {
        switch (event) {
            case 1:
                activity.focusZone = 0;
                activity.posterList.setFocus(false);
                activity.showTabName(true);
                break;
            case 2:
                // Right past the row's last poster: focus moves to the program panel only when it
                // holds valid data and the empty view is hidden; otherwise nothing changes.
                if (poster == null && activity.programPanel.getDataVaild()
                        && activity.emptyView.getVisibility() != View.VISIBLE) {
                    activity.focusZone = 2;
                    activity.posterList.setFocus(false);
                    activity.programPanel.setFocus(true);
                }
                break;
            // Event 4 restarts the listing at page 1.
            case 4:
                activity.showLoadingAnimation(true);
                activity.requestPage(1, true);
                break;
            default:
                break;
        }
    }

}
