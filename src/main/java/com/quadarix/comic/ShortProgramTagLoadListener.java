/*
 * Fills the bottom poster list from page posterIndex + 1 of the current item when a load reports
 * state 2. Results are ignored unless RequestHelper's current section still equals the current
 * item's sid. The first page fixes posterTotal, and a missing page hides the list only while no
 * total is known.
 */
package com.quadarix.comic;

import android.view.View;
import com.quadarix.data.ListPage;
import com.quadarix.data.PageInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class ShortProgramTagLoadListener implements StateChangeListener {
    final ShortProgramListActivity activity;

    ShortProgramTagLoadListener(ShortProgramListActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onStateChanged(int state) {
        if (2 != state
                || !RequestHelper.getInstance(activity).getCurrentSection().equals
                (activity.currentItem.sid)) return;

        PageInfo detail = RequestHelper.getInstance(activity).getProgramPageInfo(
                activity.currentItem.sid);
        ListPage pagelist = RequestHelper.getInstance(activity).getProgramListPage
                (activity.currentItem.sid, activity.posterIndex + 1);

        if (pagelist != null) {
            if (activity.posterTotal == 0) {
                activity.posterTotal = detail.pageCount;
                activity.updateIndexInfo(activity.posterIndex + 1, activity.posterTotal);
            }
            // setPageData gets the 0-based posterIndex, while the index text shows it plus one, so
            // index 0 appears as page 1.
            activity.bottomPosterList.setPageData(activity.posterIndex, activity.posterTotal, pagelist.items);
            activity.bottomPosterList.setVisibility(View.VISIBLE);
            activity.updateFocus();
        } else if (activity.posterTotal == 0) {
            activity.bottomPosterList.setVisibility(View.INVISIBLE);
            activity.setPageInfo(0, 0);
            activity.updateIndexInfo(0, 0);
        }
    }
}
