/*
 * Handles login replies. Success (state 2) resets the retry count and runs onLoginSuccess, then
 * quits if the app is exiting. Any other state counts as a failure and schedules a retry after 100
 * ms until the third failure, which cancels the timer and shows the no-network dialog with the
 * exit callback.
 */
package com.quadarix.comic;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateChangeListener;

class StartActivityLoginListener implements StateChangeListener {
    final StartActivity activity;

    StartActivityLoginListener(final StartActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onStateChanged(final int iState) {
        LogReporter.logInfo(activity.tag, "recv login:" + iState);
        if (2 == iState) {
            activity.loginRetryCount = 0;
            activity.onLoginSuccess();
            if (ActivityHelper.getInstance().isExiting()) {
                activity.quit();
            }
        }
        else {
            activity.loginRetryCount++;
            // E.g. the first and second failures reschedule, and the third shows the dialog.
            if (activity.loginRetryCount == 3) {
                activity.loginTimer.cancel();
                DataConverter.getInstance()
                        .showDialog(1, activity.getString(R.string.error_noNetwork), activity.exitCallback);
            }
            else {
                activity.loginTimer.schedule(100, activity.loginTimerListener);
            }
        }
    }
}
