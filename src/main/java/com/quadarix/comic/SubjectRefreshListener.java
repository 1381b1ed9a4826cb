/*
 * Leaves the subject page through exitPage on each refresh callback.
 */
package com.quadarix.comic;

import com.quadarix.data.RefreshListener;

class SubjectRefreshListener implements RefreshListener {
    final SubjectActivity activity;

    SubjectRefreshListener(final SubjectActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onRefresh() {
        activity.exitPage();
    }
}
