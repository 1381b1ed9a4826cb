/*
 * Shows the activity's tags once a refresh reports state 2; other states do nothing.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class ShortProgramRefreshListener implements StateChangeListener {
    final ShortProgramListActivity activity;


    ShortProgramRefreshListener(ShortProgramListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            activity.showTags();
        }
    }
}
