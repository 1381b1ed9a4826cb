/*
 * Logs the outcome of the collect request that DetailView sends when enter is pressed on the
 * collect row. State 2 logs one message, state 1 another, and any other state logs nothing.
 */
package com.quadarix.baseView.detailsPage;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateChangeListener;

class CollectResultListener implements StateChangeListener
{
    /*package*/
    final DetailView detailView;

    CollectResultListener(DetailView detailView)
    {
        this.detailView = detailView;
    }

    @Override
    public void onStateChanged(int state)
    {
        if (state == 2) {
            LogReporter.logInfo("DetailView", "收藏成功");
        } else if (state == 1) {
            LogReporter.logInfo("DetailView", "收藏失败");
        }
    }
}
