/*
 * Handles back on the detail page. At the root id the activity exits. Otherwise the handler steps
 * back through the history list of visited ids and reloads that detail, and falls back to the root
 * id when history runs out.
 */
package com.quadarix.comic;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.helper.LogReporter;

class AllDetailPageBackListener implements ControlCallback {
    final AllDetailPageActivity activity;

    AllDetailPageBackListener(final AllDetailPageActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onControl(int arg0) {
        LogReporter.logInfo("AllDetailPageActivity", "error exit detail");
        if (activity.rootId == activity.currentId) {
            // 需要退出
            activity.needRefocus = true;
            activity.exit();
        }
        else if (!activity.history.isEmpty()) {
            // 需要在堆栈找
            if (activity.currentId == activity.history.get(activity.history.size() - 1)) {
                activity.history.remove(activity.history.size() - 1);
            }
            if (!activity.history.isEmpty()) {
                activity.currentId = activity.history.remove(activity.history.size() - 1);
            }
            else {
                activity.currentId = activity.rootId;
            }
            activity.loadDetail();
            activity.reloaded = true;
            activity.needRefocus = true;
        }
        else {
            // With no history and not at the root, the page returns straight to the root detail.
            activity.currentId = activity.rootId;
            activity.loadDetail();
            activity.reloaded = true;
            activity.needRefocus = true;
        }
    }
}
