/*
 * Handles the mv panel's callbacks on the short program page. A refresh logs a request with the
 * activity's log tag. Selecting a program fills the shared playInfo and a RelevanceItem from it,
 * then starts mode 8. A focus change moves focus between the panel and the tag selector.
 */
package com.quadarix.comic;

import com.quadarix.baseView.mv.MvPanelListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.RelevanceItem;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ActivityHelper;

class ShortProgramActionListener implements MvPanelListener {
    final ShortProgramListActivity activity;


    ShortProgramActionListener(ShortProgramListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        RequestHelper.getInstance(activity).logRequest(activity.logTag);
    }

    @Override
    public void onItemSelected(ActorProgram programInfo) {
        if (programInfo != null) {
            // When a panel exists, a manual pick clears mvAllowed, which stops the episode and mv
            // play listeners from also starting playback.
            if (activity.mvPanel != null) {
                activity.mvAllowed = false;
            }
            // The RelevanceItem copies the program's image, sid, link data, episode and extra, and
            // is registered as the main item before the launch.
            RelevanceItem relevanceItem = new RelevanceItem();

            // Only sid, name and the site code are replaced; playInfo keeps its previous quality.
            activity.playInfo.sid = programInfo.sid;
            activity.playInfo.name = programInfo.name;
            // The site code rides in imgUrl, where the player reads it.
            activity.playInfo.imgUrl = activity.currentItem.code;
            LogReporter.getInstance().setInterviewId(activity.currentItem.sid);
            relevanceItem.imgUrl = programInfo.imgUrl;
            relevanceItem.sid = programInfo.sid;
            relevanceItem.linkData = programInfo.linkData;
            relevanceItem.episode = programInfo.episode;
            relevanceItem.extra = programInfo.extra;
            RequestHelper.getInstance(activity).setMainItem(relevanceItem);
            ActivityHelper.getInstance().startMode(activity, 8,
                    activity.playInfo);
        }
    }

    @Override
    public void onFocusChanged(boolean active) {
        if (active) {
            activity.pageType = ShortProgramPageType.TagImageListPage;
            activity.tagSelector.getView().setFocus(false);
            activity.tagSelector.setFocus(true);
            activity.showTabName(true);
        } else if (activity.tagFocusPending) {
            activity.tagSelector.getView().setFocus(false);
            activity.titleBar.setSelected(true);
        }
    }
}
