/*
 * Logs the outcome of a favorite post: result 2 logs a success message, 1 a failure message, and
 * any other code logs nothing.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateChangeListener;

class FavoriteResultCallback implements StateChangeListener {
    final DetailLeftView detailView;

    FavoriteResultCallback(DetailLeftView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onStateChanged(int postResult) {
        if (postResult == 2) {
            LogReporter.logInfo("DetailView", "收藏成功");
        } else if (postResult == 1) {
            LogReporter.logInfo("DetailView", "收藏失败");
        }
    }
}
