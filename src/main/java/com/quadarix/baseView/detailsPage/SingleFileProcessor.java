/*
 * Only logs: the collect answer's state picks one of two log lines, any state other than 2 or 1
 * writes nothing, and the stored VarietyDetailView is not changed.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateChangeListener;

/**
 * Logs the answer to the variety column's collect request: 2 success, 1 failure.
 */
class SingleFileProcessor implements StateChangeListener {
    final VarietyDetailView detailView;

    SingleFileProcessor(VarietyDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            LogReporter.logInfo("DetailView", "收藏成功");
        } else if (state == 1) {
            LogReporter.logInfo("DetailView", "收藏失败");
        }
    }
}
