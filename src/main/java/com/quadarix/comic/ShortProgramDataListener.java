/*
 * Handles the station programme list, acting only on success (state 2) while the current item's
 * code is "mv_station". It reads the page info for the selected site and fetches one page of
 * programmes. The page goes to the MV program view, a random programme is picked, and that
 * programme plays in the station view when the view is visible. Any exception schedules handler
 * message 2 after 3000 ms.
 */
package com.quadarix.comic;

import android.view.View;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.PageInfo;
import com.quadarix.data.SiteItem;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class ShortProgramDataListener implements StateChangeListener {
    final ShortProgramListActivity activity;

    ShortProgramDataListener(final ShortProgramListActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onStateChanged(final int iState) {
        if ((2 == iState) && activity.currentItem.code.equals("mv_station")) {

            try {
                final PageInfo pageInfo = RequestHelper.getInstance(activity).getProgramPageInfo(((SiteItem) activity.siteItems.get(activity.siteIndex)).sid);
                // The marker set in onStationChanged is swapped for the page the server answered with
                // before the page is fetched.
                if (activity.pageIndex >= 999900) {
                    //取得站长节目列表第一页数据
                    activity.pageIndex = pageInfo.currentPage;
                }
                // A null page returns here, leaving pageCount and the loading flag unchanged.
                activity.programPage = RequestHelper.getInstance(activity).getProgramListPage(((SiteItem) activity.siteItems.get(activity.siteIndex)).sid, activity.pageIndex);
                if (activity.programPage == null) {
                    return;
                }
                activity.pageCount = pageInfo.pageCount;
                // The page index is passed one lower, e.g. page 3 is passed as 2.
                activity.mvProgramView.setPageData(activity.pageIndex - 1, activity.pageCount, activity.programPage.items);
                // programIndex indexes programPage.items and is read again by onPlayNext in
                // ShortProgramListFocusListener.
                activity.programIndex = activity.randomIndex(activity.programPage.items.size());

                activity.loading = false;

                //设置MV小屏
                final ActorProgram program = (ActorProgram) activity.programPage.items.get(activity.programIndex);
                // In playInfo, sid holds the programme id, name holds its content type and imgUrl
                // holds the current item's sid.
                activity.playInfo.sid = program.sid;
                activity.playInfo.name = program.contentType;
                activity.playInfo.imgUrl = activity.currentItem.sid;
                if (activity.currentItem.code.equals("mv_station")) {
                    if (activity.mvStationView.getVisibility() == View.VISIBLE) {
                        activity.mvStationView.play(program, activity.playInfo);
                    }
                    // The small player shows the programme that plays.
                    activity.handler.sendEmptyMessage(1);
                }
            }
            catch (final Exception e) {
                e.printStackTrace();
                // Removing pending 2 messages first keeps a single retry queued.
                activity.handler.removeMessages(2);
                activity.handler.sendEmptyMessageDelayed(2, 3000);
            }
        }
    }
}
