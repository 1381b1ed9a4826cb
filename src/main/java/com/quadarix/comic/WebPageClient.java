package com.quadarix.comic;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page once it has loaded: from then on Back goes to the page's script. A page that
 * failed to load has no script, so Back leaves it.
 */
class WebPageClient extends WebViewClient {
	final WebViewActivity activity;

	WebPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.setLoadingVisible(true);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.isPageLoaded = true;
		activity.setLoadingVisible(false);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.isKeyHandling = true;
	}
}
