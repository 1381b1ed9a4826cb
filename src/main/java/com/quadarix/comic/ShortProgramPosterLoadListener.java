/*
 * Fills the page's poster list when a program list load reports state 2. Results are dropped
 * unless RequestHelper's current section still equals the current item's sid, so a load for
 * another site cannot overwrite the screen. The page read is posterIndex + 1.
 */
package com.quadarix.comic;

import android.view.View;
import com.quadarix.data.ListPage;
import com.quadarix.data.PageInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class ShortProgramPosterLoadListener implements StateChangeListener {
    final ShortProgramListActivity activity;


    ShortProgramPosterLoadListener(ShortProgramListActivity activity) {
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

        // On hot_station the page goes to the hot list and paging info is left alone. A missing
        // page leaves the hot views as they are.
        if (activity.currentItem.code.equals("hot_station")) {
            if (pagelist != null) {
                activity.hotPosterList.setDatas(pagelist.items);
                activity.hotEmptyView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if (pagelist != null) {
            // A posterTotal of 0 means no total is known yet, so the detail's pageCount is stored
            // from the first page that arrives.
            if (activity.posterTotal == 0) {
                activity.posterTotal = detail.pageCount;
                activity.updateIndexInfo(activity.posterIndex + 1, activity.posterTotal);
            }
            activity.posterList.setPageData(activity.posterIndex, activity.posterTotal, pagelist.items);
            activity.posterList.setVisibility(View.VISIBLE);
            if (activity.pageType == ShortProgramPageType.ListPosterPage) {
                activity.setPageInfo(activity.posterIndex + 1, activity.posterTotal);
            }
            activity.updateFocus();
        } else if (activity.posterTotal == 0) {
            activity.posterList.setVisibility(View.INVISIBLE);
            activity.setPageInfo(0, 0);
            activity.updateIndexInfo(0, 0);
        }
    }
}
