/*
 * On any control event, whatever the mark, releases the TV play activity's player.
 */
package com.quadarix.comic;

import com.quadarix.baseCtrl.ControlCallback;

class TVPlayExitListener implements ControlCallback {
    final TVPlayActivity activity;

    TVPlayExitListener(final TVPlayActivity tvPlayActivity) {
        super();
        activity = tvPlayActivity;
    }

    @Override
    public void onControl(final int mark) {
        activity.releasePlayer();
    }
}
