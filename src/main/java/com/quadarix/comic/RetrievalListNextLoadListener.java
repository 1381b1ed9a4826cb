/*
 * Handles the result of a page request. The loading animation is hidden for every state, and on
 * state 2 the cached page pageIndex + 1 fills the program panel. When no such page is cached,
 * paging resets to zero, the panel is hidden and the empty view is shown.
 */
package com.quadarix.comic;

import android.view.View;
import com.quadarix.data.ListPage;
import com.quadarix.data.PageInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class RetrievalListNextLoadListener implements StateChangeListener {

    final RetrievalListActivity activity;

    RetrievalListNextLoadListener(RetrievalListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        activity.showLoadingAnimation(false);
        if (2 == state) {
            PageInfo episodeInfo = RequestHelper.getInstance(activity).getPlayProgramList();
            ListPage pagelist = RequestHelper.getInstance(activity)
                    .getRetrievalPage(activity.pageIndex + 1);
            if (pagelist != null) {
                if (activity.emptyView.getVisibility() == View.VISIBLE) {
                    activity.emptyView.setVisibility(View.INVISIBLE);
                }
                activity.setBtnStatus(true);
                // A totalEpisodes of 0 marks the first load. Only then is the panel cleared and
                // the total taken from the play program list's pageCount, so later pages keep that
                // first total.
                if (activity.totalEpisodes == 0) {
                    activity.programPanel.clearData();
                    activity.totalEpisodes = episodeInfo.pageCount;
                    activity.updateIndexInfo(activity.pageIndex + 1,
                            activity.totalEpisodes);
                }
                activity.programPanel.setPageData(activity.pageIndex,
                        activity.totalEpisodes, pagelist.items);
                activity.programPanel.setVisibility(View.VISIBLE);
                activity.refresh();
            } else {
                // With pageIndex back at 0, a later request for pageIndex + 1 asks for page 1
                // again.
                activity.pageIndex = 0;
                activity.totalEpisodes = 0;
                activity.programPanel.setVisibility(View.INVISIBLE);
                activity.updateIndexInfo(0, 0);
                activity.setBtnStatus(false);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
