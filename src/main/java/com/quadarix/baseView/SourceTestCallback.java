/*
 * Receives speed tester events for the source at index and posts every UI change to the Activity's
 * UI thread through small Runnable tasks. sampleCount counts the results for the current source
 * and is reset when that source ends.
 */
package com.quadarix.baseView;

import android.app.Activity;
import android.util.Log;

class SourceTestCallback implements SpeedTestListener {
    int index;
    final SourceTestView view;

    SourceTestCallback(SourceTestView sourcetestview) {
        view = sourcetestview;
        sampleCount = 0;
    }

    int sampleCount;

    @Override
    public void onError(int i) {
        // An error ends the current source; while running, TestFinishTask then either starts the
        // next source or finishes the run.
        sampleCount = 0;
        if (view.running) {
            ((Activity) view.context).runOnUiThread(new TestFinishTask(this));
            Log.d("speedtest", (new StringBuilder()).append("onEnd:").append(i).toString());
        }
    }

    @Override
    public void onReady() {
        ((SourceInfo) view.sources.get(index)).speed = 0;
        ((Activity) view.context).runOnUiThread(new TestingTitleTask(this));
        Log.d("speedtest", "onStart");
    }


    @Override
    public void onResult(String url) {
        // Results that arrive after running was cleared reset the view instead of updating it;
        // otherwise the string is parsed as an integer speed by SpeedUpdateTask.
        if (!view.running) {
            ((Activity) view.context).runOnUiThread(new StopTestTask(this));
        } else {
            ((Activity)view.context).runOnUiThread(new SpeedUpdateTask(this,url));
            Log.d("speedtest", url);
        }
    }

    @Override
    public void setIndex(int i) {
        index = i;
    }

}
