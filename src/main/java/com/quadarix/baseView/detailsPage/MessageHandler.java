package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

/**
 * Answers the variety column's collect-state request: the state is read back and the collect
 * button redrawn, focused while it is the current row.
 */
class MessageHandler implements StateChangeListener {
    final VarietyDetailView detailView;
    private final RequestHelper collectManager;

    MessageHandler(VarietyDetailView detailView, RequestHelper collectManager) {
        this.detailView = detailView;
        this.collectManager = collectManager;
    }

    @Override
    public void onStateChanged(int state) {
        detailView.isCollected = collectManager.isFavorite();
        LogReporter.logInfo("DetailView", "收藏状态：" + detailView.isCollected);
        if (detailView.currentIndex == 0) {
            detailView.focusButton(0);
        } else {
            detailView.unfocusButton(0);
        }
    }
}
