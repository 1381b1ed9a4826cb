/*
 * Handles the subject page's data request. On state 2 it stores the log tag from RequestHelper,
 * clears loading and shows the content; on any other state the activity is finished.
 */
package com.quadarix.comic;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class SubjectDataListener implements StateChangeListener {
    final SubjectActivity activity;

    SubjectDataListener(final SubjectActivity activity1) {
        super();
        activity = activity1;
    }

    /**
     * 数据加载完成的监听处理方法
     */
    @Override
    public void onStateChanged(final int mode) {

        if (2 == mode) {
            // The log tag is stored before showContent runs.
            activity.logTag = RequestHelper
                    .getInstance(activity.getApplicationContext()).getLogTag();
            activity.loading = false;

            activity.showContent();
        }
        else {
            ActivityHelper.getInstance().finishActivity(activity);
        }

    }
}
