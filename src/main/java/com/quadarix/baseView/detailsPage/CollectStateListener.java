/*
 * Handles the answer to the collect-state query made in DetailView.setData. Every callback,
 * whatever its state, copies the RequestHelper's favorite flag into DetailView.isCollected and
 * then redraws the collect button as focused or unfocused.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class CollectStateListener implements StateChangeListener
{
    /*package*/
    final DetailView detailView;
    private final RequestHelper collectManager;

    CollectStateListener(DetailView detailView, RequestHelper collectManager)
    {
        this.detailView = detailView;
        this.collectManager = collectManager;
    }

    @Override
    public void onStateChanged(int state)
    {
        detailView.isCollected = collectManager.isFavorite();
        LogReporter.logInfo("DetailView", "收藏状态：" + detailView.isCollected);
        // With focusMode at its initial 50, the else branch runs and the button is drawn
        // unfocused.
        if (detailView.focusMode == 0) {
            detailView.applyFocus(0);
        } else {
            detailView.removeFocus(0);
        }
    }
}
