/*
 * Handles events from the MV station view. Focus out returns to the tag selector page. A station
 * change resets paging and posts message 6, then message 7 after 500 ms. The "next" and "random"
 * actions advance playback or toggle random mode, saving mode 1 for random and 0 otherwise in
 * AppSettings. A station reset flags the next station change and posts message 5.
 */
package com.quadarix.comic;

import android.view.View;
import com.quadarix.baseView.mv.MvStationListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.helper.AppSettings;

class ShortProgramListFocusListener implements MvStationListener {
    final ShortProgramListActivity activity;

    ShortProgramListFocusListener(final ShortProgramListActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onFocusOut() {
        //使用这个事件从站长列表移回到站长图片
        activity.pageType = ShortProgramPageType.TagImageListPage;
        activity.mvStationView.setFocus(false);
        activity.tagSelector.setFocus(true);
        activity.updateFocusState(true);
    }

    @Override
    public void onStationChanged(final int index) {
        /** 当切换到新站长的时候，处理一些相关的数据变量 **/
        if (activity.stationReset) {
            // After a reset, the flag clears only once mvStationView exists; if the view is null,
            // the change is ignored and the flag stays set.
            if (activity.mvStationView == null) {
                return;
            }
            activity.stationReset = false;
        }
        activity.siteIndex = index;
        // pageCount is set to 1 just before the test, so the else branch runs each time: pageIndex
        // becomes 999900 plus randomIndex(99), a marker that ShortProgramDataListener swaps for
        // the server's current page.
        activity.pageCount = 1;
        if (activity.pageCount - 1 > 0) {
            activity.pageIndex = activity.randomIndex(activity.pageCount);
        }
        else {
            activity.pageIndex = 999900 + activity.randomIndex(99);
        }
        // Removing before sending keeps one 6 and one 7 queued, so rapid station switching posts 7
        // once, 500 ms after the last change.
        activity.handler.removeMessages(6);
        activity.handler.sendEmptyMessage(6);
        activity.handler.removeMessages(7);
        activity.handler.sendEmptyMessageDelayed(7, 500);
        // Changing station leaves random mode and saves mode 0.
        if (activity.randomMode) {
            activity.randomMode = false;
            AppSettings.getInstance().setCurrentMode(0);
        }
    }

    /**
     * 播放模式切换时响应
     */
    @Override
    public void onAction(final String action) {
        // Actions are matched ignoring case, and any other action does nothing.
        if (action.equalsIgnoreCase("next")) {
            activity.playNext();
            if (activity.randomMode) {
                activity.randomMode = false;
                AppSettings.getInstance().setCurrentMode(0);
            }
        }
        else if (action.equalsIgnoreCase("random")) {
            // "random" toggles the mode: random mode saves 1 and normal mode saves 0.
            if (activity.randomMode) {
                activity.randomMode = false;
                AppSettings.getInstance().setCurrentMode(0);
            }
            else {
                activity.randomMode = true;
                AppSettings.getInstance().setCurrentMode(1);
            }
        }
    }

    @Override
    public void onPlayNext() {
        if (activity.currentItem.code.equals("mv_station")) {
            try {
                // In random mode the programme at programIndex plays again, and only while the
                // station view is visible; otherwise playNext advances. Any exception posts
                // message 3, replacing a queued one.
                if (activity.randomMode) {
                    //状态为随机播放 移动焦点时进行播放
                    if (activity.mvStationView != null && activity.mvStationView.getVisibility() == View.VISIBLE) {
                        activity.mvStationView.play((ActorProgram) activity.programPage.items.get(activity.programIndex), activity.playInfo);
                    }
                }
                else {
                    activity.playNext();
                }
            }
            catch (final Exception e) {
                e.printStackTrace();
                activity.handler.removeMessages(3);
                activity.handler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    public void onStationReset() {
        activity.stationReset = true;
        if (activity.loading) {
            activity.loading = false;
        }
        // Message 5 is posted even when loading was already false.
        activity.handler.sendEmptyMessage(5);
    }

}
