/*
 * Leaves the subject page through exitPage when the load-complete callback fires.
 */
package com.quadarix.comic;

import com.quadarix.baseCtrl.LoadCompleteCallback;

class SubjectBackListener implements LoadCompleteCallback {
    final SubjectActivity activity;

    SubjectBackListener(final SubjectActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onLoadComplete() {
        activity.exitPage();
    }
}
