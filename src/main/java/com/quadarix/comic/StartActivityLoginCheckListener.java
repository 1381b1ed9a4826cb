/*
 * When the login check finishes, quits if the app is exiting, and otherwise sends state message 7
 * with argument 2.
 */
package com.quadarix.comic;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.Callback;

class StartActivityLoginCheckListener implements Callback {
    final StartActivity activity;

    StartActivityLoginCheckListener(final StartActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onDone() {
        if (ActivityHelper.getInstance().isExiting()) {
            activity.quit();
        }
        else {
            activity.sendStateMessage(7, 2);
        }
    }
}
