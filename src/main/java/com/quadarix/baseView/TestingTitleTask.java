/*
 * Shows the name of the source under test in the title and turns its speed text white, on the UI
 * thread.
 */
package com.quadarix.baseView;

import android.graphics.Color;

class TestingTitleTask implements Runnable {
    final SourceTestCallback callback;

    TestingTitleTask(SourceTestCallback sourcetestcallback) {
        this.callback = sourcetestcallback;
    }

    @Override
    public void run() {
        // %1$s takes the name of the source at the callback's current index.
        callback.view.titleView.setText(String.format("正在测试来自%1$s的视频源…", new Object[]{
                ((SourceInfo) callback.view.sources.get(callback.index)).name}));
        ((SourceItemView) callback.view.itemViews.get(callback.index)).speedText.setTextColor(Color.parseColor("#ffffff"));
    }
}
