/*
 * Starts a playback mode for each message: what is the mode and obj the PlayInfo passed to
 * ActivityHelper.startMode.
 */
package com.quadarix.comic;

import android.os.Handler;
import android.os.Message;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;

class SubjectMessageHandler extends Handler {
    final SubjectActivity activity;

    SubjectMessageHandler(final SubjectActivity activity1) {
        // The no-argument Handler constructor binds to the Looper of the creating thread.
        super();
        activity = activity1;
    }

    @Override
    public void handleMessage(final Message msg) {

        final PlayInfo item2 = (PlayInfo) msg.obj;
        ActivityHelper.getInstance().startMode(activity, msg.what, (PlayInfo) msg.obj);
    }
}
