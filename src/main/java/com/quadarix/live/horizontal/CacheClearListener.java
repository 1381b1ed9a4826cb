/*
 * Registered by the presenter for day changes. It drops every cached program guide, so they are
 * fetched again, and re-requests the live play program.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.DayChangeListener;

/**
 * 换天时清除节目缓存
 */
class CacheClearListener implements DayChangeListener {
    final HorizontalLivePresenter presenter;

    CacheClearListener(HorizontalLivePresenter horizontalLivePresenter) {
        presenter = horizontalLivePresenter;
    }

    @Override
    public void onChange() {
        presenter.programCache.clear();
        presenter.dataManager.requestLivePlayProgram(null);
    }
}
