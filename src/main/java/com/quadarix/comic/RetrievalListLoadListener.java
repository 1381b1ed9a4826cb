/*
 * Reacts to state 2 of the retrieval-site load and ignores every other state. It fills the poster
 * row with the site's sort tags, then builds and shows the side list when the site has filter
 * groups. Last it requests page pageIndex + 1, so the episode panel is asked for only after the
 * tabs are in place.
 */
package com.quadarix.comic;

import android.view.View;
import android.widget.RelativeLayout;
import com.quadarix.data.RetrievalSite;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateChangeListener;

class RetrievalListLoadListener implements StateChangeListener{

    final RetrievalListActivity activity;

    RetrievalListLoadListener(RetrievalListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            activity.focusZone = 0;
            RetrievalSite categroy = RequestHelper.getInstance(activity).getRetrievalSite(
                    activity.type);
            activity.posterList.setDatas(categroy.sortTags);
            int listSize = categroy.sortTags.size();
            // Rows of one or two tags get a wider left margin, scaled from 114 for one tag or 64
            // for two. Rows of three or more keep the layout's own margin.
            if (listSize < 3) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.posterList.getLayoutParams();
                if (listSize == 1) {
                    params.leftMargin = ScreenScaler.getInstance(
                            activity.getApplicationContext()).scale(114);
                } else {
                    params.leftMargin = ScreenScaler.getInstance(
                            activity.getApplicationContext()).scale(64);
                }
                activity.posterList.setLayoutParams(params);
            }
            if (categroy.filterGroups.size() > 0) {
                activity.sideList.setParams(categroy.filterGroups.size());
                ScreenScaler.getInstance(activity.getApplicationContext()).scaleView(activity.sideList);
                activity.sideList.setDatas(categroy.filterGroups);
                activity.sideList.setVisibility(View.VISIBLE);
                // The selected index is marked state 2 and the focused index state 1. When both
                // indexes are equal, the later call wins and the item ends in state 1.
                activity.updateTabInfo(activity.sideSelectIndex);
                activity.sideList.setItemState(activity.sideSelectIndex, 2);
                activity.sideList.setItemState(activity.sideFocusIndex, 1);
                activity.sideContainer.setVisibility(View.VISIBLE);
            }
            activity.requestPage(activity.pageIndex + 1, true);
        }
    }

}
