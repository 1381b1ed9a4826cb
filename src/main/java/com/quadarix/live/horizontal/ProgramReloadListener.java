package com.quadarix.live.horizontal;

import com.quadarix.helper.StateChangeListener;

/**
 * The schedule of the channel to be played arrived (state 2): it is cached and the program on air
 * is played. Otherwise nothing plays, and the next attempt may ask again.
 */
class ProgramReloadListener implements StateChangeListener {

    final HorizontalLivePresenter presenter;

    ProgramReloadListener(HorizontalLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStateChanged(int state) {
        String code = presenter.pendingChannelCode;
        presenter.pendingChannelCode = null;
        if (2 != state || code == null) {
            return;
        }
        presenter.programCache.put(code, presenter.dataManager.getPlaybills(code));
        presenter.loadPrograms(presenter.currentState);
        // Without a usable schedule playCurrent would only ask again.
        if (presenter.currentState.programs != null) {
            presenter.playCurrent();
        }
    }
}
