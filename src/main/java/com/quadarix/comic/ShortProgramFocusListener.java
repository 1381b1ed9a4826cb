/*
 * Switches the page to the tag focused in the selector when a type 5 event arrives; other types
 * are ignored. The tag is looked up by focus index in the site category named by categoryKey.
 */
package com.quadarix.comic;

import com.quadarix.baseView.TagSelectCallback;
import com.quadarix.data.PosterInfo;
import com.quadarix.data.SiteItem;
import com.quadarix.helper.RequestHelper;

class ShortProgramFocusListener implements TagSelectCallback {
    final ShortProgramListActivity activity;


    ShortProgramFocusListener(ShortProgramListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTagSelected(int type, boolean reachEdge, PosterInfo data) {
        if (type == 5) {
            int tagIndex = activity.tagSelector.getView().getFocusIndex();
            SiteItem tag = (SiteItem) RequestHelper
                    .getInstance(activity).getSiteCategory(
                            activity.categoryKey).sites.get(tagIndex);

            // Tags of kind 2 or 6 never become current.
            if (tag.kind == 2 || tag.kind == 6) {
                return;
            }

            // On the last tag, re-selecting the tag that is already current is skipped. On any
            // other tag, the same tag is applied again.
            if (tagIndex + 1 == activity.tagSelector.getView().getCount()) {
                if (activity.currentItem != null && activity.currentItem.sid == tag.sid) {
                    return;
                }
            }

            activity.tagSelector.resetSelection();
            activity.currentItem = tag;
            // Message 8 makes the handler refresh the item. It is held back only while mvPending
            // is set and the new tag's code is mv_station, compared ignoring case.
            if (!activity.mvPending || !activity.currentItem.code.equalsIgnoreCase("mv_station")) {
                activity.handler.sendEmptyMessage(8);
            }

        }
    }
}
