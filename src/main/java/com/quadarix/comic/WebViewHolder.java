package com.quadarix.comic;

import android.webkit.JavascriptInterface;

import com.quadarix.helper.ActivityHelper;

/**
 * The page's bridge "localObj": exit() leaves the page, on the main thread, as Back does on a
 * page that has no script.
 */
final class WebViewHolder implements Runnable {
    final WebViewActivity activity;

    WebViewHolder(final WebViewActivity activity1) {
        super();
        activity = activity1;
    }

    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(this);
    }

    @Override
    public void run() {
        ActivityHelper.getInstance().finishActivity(activity);
    }
}
