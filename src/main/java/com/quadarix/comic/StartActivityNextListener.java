/*
 * Enters the main page from the start screen when its timer fires.
 */
package com.quadarix.comic;

import com.quadarix.data.TimerListener;

class StartActivityNextListener implements TimerListener {
    final StartActivity activity;

    StartActivityNextListener(final StartActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onTimer() {
        activity.enterMain();
    }

}
