/*
 * Counts TimeServer minute ticks in the presenter's tickCount. On every 11th tick it resets the
 * count to 1 and re-requests the live channel list.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.MinuteChangeListener;

/**
 * 刷新
 */
class TickRefreshListener implements MinuteChangeListener {
    final HorizontalLivePresenter presenter;

    TickRefreshListener(HorizontalLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChange() {
        if (this.presenter.tickCount % 11 == 0) {
            this.presenter.tickCount = 1;
            this.presenter.reloadData();
            return;
        }
        presenter.tickCount = presenter.tickCount + 1;
    }
}
