/*
 * Keeps a reference to the web view activity passed to its constructor.
 */
package com.quadarix.comic;

import android.app.Activity;

public class WebViewHelper {
    final WebViewActivity activity;

    WebViewHelper(final WebViewActivity webViewActivity, final Activity activity1) {
        activity = webViewActivity;
    }
}
