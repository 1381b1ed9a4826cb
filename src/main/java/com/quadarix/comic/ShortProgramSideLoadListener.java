/*
 * Fills the subject list from page posterIndex + 1 of the current item once a load reports state
 * 2. Results are ignored when RequestHelper's current section differs from the current item's sid.
 * Unlike the poster listener, it has no hot_station branch and sets no page info on a normal load.
 */
package com.quadarix.comic;

import android.view.View;
import com.quadarix.data.ListPage;
import com.quadarix.data.PageInfo;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

/**
 * Same flow as the poster load listener, but fills the subject list.
 */
class ShortProgramSideLoadListener implements StateChangeListener {
    final ShortProgramListActivity activity;

    ShortProgramSideLoadListener(ShortProgramListActivity activity) {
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
        ListPage pagelist = RequestHelper.getInstance(activity)
                .getProgramListPage(activity.currentItem.sid, activity.posterIndex + 1);

        if (pagelist != null) {
            // The first page to arrive sets posterTotal from the detail's pageCount, and later
            // pages keep it.
            if (activity.posterTotal == 0) {
                activity.posterTotal = detail.pageCount;
                activity.updateIndexInfo(activity.posterIndex + 1, activity.posterTotal);
            }
            activity.subjectList.setPageData(activity.posterIndex, activity.posterTotal, pagelist.items);
            activity.subjectList.setVisibility(View.VISIBLE);
            activity.updateFocus();
        } else if (activity.posterTotal == 0) {
            activity.subjectList.setVisibility(View.INVISIBLE);
            activity.setPageInfo(0, 0);
            activity.updateIndexInfo(0, 0);
        }
    }
}
