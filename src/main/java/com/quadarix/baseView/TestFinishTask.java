/*
 * Runs on the UI thread when the speed tester ends one source: it marks that item done, then
 * either starts a SpeedTester for the next source or, after the last one, sorts, shows and saves
 * the results.
 */
package com.quadarix.baseView;

import android.graphics.Color;

import com.quadarix.middleware.speedtest.SpeedTester;
import com.nineoldandroids.view.ViewHelper;

import java.util.Collections;

class TestFinishTask implements Runnable {

    final SourceTestCallback callback;

    TestFinishTask(SourceTestCallback sourcetestcallback) {
        this.callback = sourcetestcallback;
    }

    @Override
    public void run() {
        // Reset here so the next source's bar starts from 0.
        callback.sampleCount = 0;
        ((SourceItemView) callback.view.itemViews.get(callback.index)).progressBar.setSecondaryProgress(0);
        ((SourceItemView) callback.view.itemViews.get(callback.index)).progressBar.setProgress(100);

        ((SourceItemView) callback.view.itemViews.get(callback.index)).speedText.setTextColor(Color.parseColor("#66efefef"));
        // The last index ends the run; the sort uses SourceInfo's own ordering and only reorders
        // sources, so each view's icon and speed are rewritten from its new entry.
        if (callback.index >= callback.view.sources.size() - 1) {
            Collections.sort(callback.view.sources);
            for (int i = 0; i < callback.view.sources.size(); i++) {
                ((SourceItemView) callback.view.itemViews.get(i)).imageView.setImageResource(((SourceInfo) callback.view.sources.get(i)).iconRes);
                ((SourceItemView) callback.view.itemViews.get(i)).speedText
                        .setText(String.format("%.2fMb/s", ((SourceInfo) callback.view.sources.get(i)).speed / 10000f));
            }
            callback.view.titleView.setTextColor(Color.parseColor("#ffcc00"));
            callback.view.titleView.setText("优化已完成！");
            callback.view.saveSources();
            callback.view.setVisibleStop(false);
            // running is cleared but finished is left unchanged, and the focus frame moves back to
            // the left.
            callback.view.running = false;
            ViewHelper.setTranslationX(callback.view.focusView, 0);
            return;
        } else {
            // Empty text means no sample came in; otherwise the summed speed over 10000 replaces
            // the last single sample, e.g. 25000 gives 2.50Mb/s.
            if (((SourceItemView) callback.view.itemViews.get(callback.index)).speedText.getText().toString().trim().length() == 0)
                ((SourceItemView) callback.view.itemViews.get(callback.index)).speedText.setText("0.00Mb/s");            //这次测试没有结果，就显示 0.00Mb/s
            else
                ((SourceItemView) callback.view.itemViews.get(callback.index)).speedText
                        .setText(String.format("%.2fMb/s", ((SourceInfo) callback.view.sources.get(callback.index)).speed / 10000f));//这次测试有结果，显示速值

            // The index is advanced before the new tester starts, so its callbacks target the next
            // item; the same callback object is reused.
            callback.index = callback.index + 1;
            callback.view.speedTester = new SpeedTester(
                    ((SourceInfo) callback.view.sources.get(callback.index)).url,
                    callback.view.callback
            );
            callback.view.speedTester.start3();
        }
    }
}
