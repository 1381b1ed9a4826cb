/*
 * When the login retry timer fires, cancels the login timer and sends the login request again.
 */
package com.quadarix.comic;

import com.quadarix.data.TimerListener;

class StartActivityReadyListener implements TimerListener {
    final StartActivity activity;

    StartActivityReadyListener(final StartActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onTimer() {
        activity.loginTimer.cancel();
        activity.requestLogin();
    }
}
