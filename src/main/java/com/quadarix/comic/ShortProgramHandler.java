package com.quadarix.comic;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.SiteItem;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.RequestHelper;

/**
 * Message dispatcher for the short program list; msg.what selects the action.
 */
class ShortProgramHandler extends Handler {

    final ShortProgramListActivity activity;

    ShortProgramHandler(ShortProgramListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                // Cases 1 and 3 act only when the current item is an "mv_station".
                if (!activity.currentItem.type.equals("mv_station"))
                    break;

                // The panel is filled only when mv data is present and mvAllowed is set; case 4
                // clears mvAllowed.
                if (activity.mvPanel != null && activity.mvList != null
                        && activity.mvList.items.size() > 0 && activity.mvAllowed) {
                    if (activity.mvPanel.getVisibility() == View.VISIBLE && activity.mvAllowed) {
                        activity.mvPanel.setItem((ActorProgram) activity.mvList.items.get(activity.mvIndex),
                                activity.playInfo);
                    }
                }
                break;

            case 2:
                if (activity.siteItems.size() > 0 && activity.mvPanel != null) {
                    if (activity.pageType == ShortProgramPageType.MvPage) {
                        activity.mvPanel.setFocus(true);
                    }
                    // For pageNo above 1 the key comes from nextPageIndex(pageNo); for pageNo 1 or
                    // less it is 999900 plus nextPageIndex(99).
                    if (activity.pageNo - 1 > 0) {
                        activity.pageKey = activity.nextPageIndex(activity.pageNo);
                    } else {
                        activity.pageKey = 999900
                                + activity.nextPageIndex(99);
                    }

                    // Requests episodes for the selected site with the pageKey just computed;
                    // results go to playCallback.
                    RequestHelper.getInstance(activity).requestEpisodes(
                            activity.categoryKey,
                            ((SiteItem) activity.siteItems.get(activity.siteIndex)).sid,
                            ((SiteItem) activity.siteItems.get(activity.siteIndex)).kind,
                            10,
                            activity.pageKey,
                            activity.playCallback
                            );
                }

                break;

            case 3:
                if (!activity.currentItem.type.equals("mv_station"))
                    break;
                // Any exception here is printed and swallowed, so the handler keeps processing
                // later messages.
                try {
                    if (activity.mvReady) {
                        if (activity.mvPanel != null && activity.mvPanel.getVisibility() == View.VISIBLE) {
                            activity.mvPanel.setItem((ActorProgram) activity.mvList.items.get(activity.mvIndex),
                                    activity.playInfo);
                        }
                    } else {
                        // When mv data is not ready, it is reloaded instead of filling the panel.
                        activity.reloadMv();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 4:
                if (activity.mvPanel != null) {
                    activity.mvPanel.reset();
                    activity.mvAllowed = false;
                }
                break;

            case 5:
                if (activity.mvPanel != null && !activity.currentItem.type.equals("mv_station")) {
                    activity.mvPanel.setActive(false);
                    activity.mvPending = false;
                }
                break;

            case 6:
                if (activity.siteIndex <= activity.siteItems.size()) {
                    DataConverter.reset();
                    DataConverter.applyBackground(activity.getApplicationContext(), activity.posterView, false);
                    activity.posterView.setSrcNoDefault(((SiteItem) activity.siteItems.get(activity.siteIndex)).src);
                }

                break;
            // Case 7 repeats the episode request with the stored pageKey and does not recompute
            // it.
            case 7:
                RequestHelper.getInstance(activity).requestEpisodes(
                        activity.categoryKey,
                        ((SiteItem) activity.siteItems.get(activity.siteIndex)).sid,
                        ((SiteItem) activity.siteItems.get(activity.siteIndex)).kind,
                        10,
                        activity.pageKey,
                        activity.playCallback
                        );

                break;
            case 8:
                // Queued duplicates are removed so a burst of tag changes leads to a single
                // refresh.
                activity.messageHandler.removeMessages(8);
                activity.refreshItem();

            default:
                break;

        }
    }
}
