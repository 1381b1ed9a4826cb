/*
 * Handles the reply to a guide request sent by requestPrograms, using pendingChannelCode to know
 * which channel it was for. State 2 with items in entry 1 caches the guide and opens the program
 * list. Any other reply returns focus to the channel list.
 */
package com.quadarix.live.horizontal;

import com.quadarix.data.GroupInfo;
import com.quadarix.helper.StateChangeListener;

import java.util.List;

/**
 * 节目请求回调
 */
class ProgramFetchListener implements StateChangeListener {
    final HorizontalLivePresenter presenter;

    ProgramFetchListener(HorizontalLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            List groups = presenter.dataManager.getPlaybills(presenter.pendingChannelCode);
            if (groups == null || groups.size() < 2
                    || groups.get(1) == null
                    || ((GroupInfo) groups.get(1)).items == null
                    || ((GroupInfo) groups.get(1)).items.isEmpty()) {
                presenter.view.currentView = presenter.view.channelView;
                presenter.view.showLevel(2);
                presenter.pendingChannelCode = null;
                return;
            }
            presenter.programCache.put(presenter.pendingChannelCode, groups);
            presenter.showProgramList();
        } else {
            presenter.view.currentView = presenter.view.channelView;
            presenter.view.showLevel(2);
        }
        // Clearing the code on every path lets requestPrograms send a new request, even for the
        // same channel.
        presenter.pendingChannelCode = null;
    }
}
