/*
 * Launches a mode from a message on the search page: msg.what is the mode and msg.obj a PlayInfo.
 * Modes 4 and 8 log first. Every message then has its remark replaced by the keyword before the
 * launch.
 */
package com.quadarix.comic;

import android.os.Handler;
import android.os.Message;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;

class SearchPageHandler extends Handler {

    final SearchPageActivity activity;

    SearchPageHandler(SearchPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            String loggerPath = activity.keyword;
            PlayInfo info = (PlayInfo) msg.obj;
            // For mode 4, a non-empty remark is appended to the keyword in the log path, so
            // keyword "abc" with remark "x" gives "abc-x". The remark is read here, before it is
            // overwritten by the keyword below.
            if (info.remark.length() > 0) {
                loggerPath = activity.keyword + "-" + info.remark;
            } else {
                loggerPath = activity.keyword;
            }
            LogReporter.getInstance().logDetailView(4, loggerPath, info.name,
                    info.sid);
        } else if (msg.what == 8) {
            LogReporter.getInstance().setSimilarType(0);
            LogReporter.getInstance().setInterviewId(activity.keyword);
        }
        ((PlayInfo) msg.obj).remark = activity.keyword;
        ActivityHelper.getInstance().startMode(activity, msg.what, (PlayInfo) msg.obj);
    }

}
