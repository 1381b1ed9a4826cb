package com.quadarix.comic;

/**
 * Holds only the WebViewActivity it was built with.
 */
final class WebViewHolder {
    final WebViewActivity activity;

    WebViewHolder(final WebViewActivity activity1) {
        super();
        activity = activity1;
    }
}
