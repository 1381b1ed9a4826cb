/*
 * On any control event, whatever the mark, finishes the start activity through ActivityHelper.
 */
package com.quadarix.comic;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.helper.ActivityHelper;

class StartActivityExitListener implements ControlCallback {
    final StartActivity activity;

    StartActivityExitListener(final StartActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onControl(final int mark) {
        ActivityHelper.getInstance().finishActivity(activity);
    }
}
