package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.quadarix.AppDriver;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * Home's web tile opens the web page. Robolectric's WebView fetches nothing, so the test is the
 * web engine: it fetches the URL the app loads, reports the load's end (or its failure) to the app and
 * calls the bridge that the page's script calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WebViewTest {
	AppDriver app;
	WebViewActivity page;
	ShadowWebView engine;

	@Before
	public void start() throws Exception {
		app = new AppDriver();
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		app.settle(1000);
		app.press("right", "ok");
		page = app.waitFor(WebViewActivity.class, 2000);
		assertNotNull(page);
		engine = shadowOf(page.webView);
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void theLoadedPageShowsAndItsScriptTakesTheKeys() throws Exception {
		String url = engine.getLastLoadedUrl();
		assertEquals(app.server.base() + "/media/page.html", url);
		try (InputStream in = new URL(url).openStream()) {
			String script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(script, script.contains("function dispatchKeyEvent(n)") && script.contains("if (n == 6) localObj.exit();"));
		}
		assertEquals(View.GONE, page.webView.getVisibility());
		engine.getWebViewClient().onPageStarted(page.webView, url, null);
		engine.getWebViewClient().onPageFinished(page.webView, url);
		assertEquals(View.VISIBLE, page.webView.getVisibility());
		String[] keys = {"left", "up", "right", "down", "ok", "back"};
		for (int i = 0; i < keys.length; i++) {
			app.press(keys[i]);
			assertEquals("javascript:dispatchKeyEvent(" + (i + 1) + ")", engine.getLastLoadedUrl());
		}
		assertTrue(app.top() == page);
		// On Back (6) the page's script leaves through its bridge, as it would on a device.
		((WebViewHolder) engine.getJavascriptInterface("localObj")).exit();
		assertNotNull(app.waitFor(HomePageActivity.class, 1000));
	}

	@Test
	public void backLeavesAPageThatFailedToLoad() {
		engine.getWebViewClient().onReceivedError(page.webView, -2, "net::ERR_NAME_NOT_RESOLVED", engine.getLastLoadedUrl());
		app.press("back");
		assertNotNull(app.waitFor(HomePageActivity.class, 1000));
	}
}
