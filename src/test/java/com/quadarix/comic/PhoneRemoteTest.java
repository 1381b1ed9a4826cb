package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppDriver;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.httpserver.AgentManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start hands CallBackHelper's callbacks to the middleware and asks for its service;
 * the device (AppDriver) starts it, and a phone (this test) sends keys and plays to the control server on 12580.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PhoneRemoteTest {
	AppDriver app;

	@Before
	public void start() throws Exception {
		app = new AppDriver();
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		for (int i = 0; i < 50 && !AgentManager.getInstance().isRunning(); i++) app.settle(100);
		app.settle(1000);
	}

	@After
	public void stop() {
		app.stop();
	}

	/** The phone's request with the PIN; answers the HTTP status. */
	int phone(String pathAndQuery) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:12580" + pathAndQuery + "&pin=" + Core.getPinCode()).openConnection();
		int code = conn.getResponseCode();
		conn.disconnect();
		app.settle(500);
		return code;
	}

	@Test
	public void phoneKeysReachTheTopPage() throws Exception {
		assertEquals(200, phone("/key?keyName=Enter"));
		assertNotNull(app.waitFor(ActorAlbumActivity.class, 2000));
		assertEquals(200, phone("/key?keyName=Esc"));
		assertNotNull(app.waitFor(HomePageActivity.class, 2000));
	}

	/** The panel's title line of the playing programme (Right shows the panel). */
	String playing() {
		app.settle(3000);
		app.press("right");
		return app.texts().isEmpty() ? "" : app.texts().get(0);
	}

	/** Each pushed programme (url its sid, title its programme's sid) plays from its own detail: the first opens the player, the next switches it. */
	@Test
	public void aPushedPlayOpensThePlayerAndAnotherSwitchesIt() throws Exception {
		assertEquals(200, phone("/info?status=0&url=m1&title=m1&imageUrl=movie"));
		TVPlayActivity player = app.waitFor(TVPlayActivity.class, 2000);
		assertNotNull(player);
		String title = playing();
		assertTrue(title, title.startsWith("山河故人 "));
		assertEquals(200, phone("/info?status=0&url=m2&title=m2&imageUrl=movie"));
		title = playing();
		assertTrue(title, title.startsWith("星际远航 "));
		String url = app.server.base() + "/media/vod.m3u8?sid=m2";
		assertEquals(200, phone("/play?action=0&url=" + URLEncoder.encode(url, "UTF-8") + "&title=PhoneTitle"));
		for (int i = 0; i < 50 && !app.texts().contains("PhoneTitle"); i++) app.settle(200);
		assertSame(player, app.top());
		assertTrue(app.texts().toString(), app.texts().contains("PhoneTitle"));
	}

	/** A push without a programme opens the player's error; the phone's next command leaves it shown. */
	@Test
	public void aCommandAfterAPushWithoutAProgrammeKeepsThePlayer() throws Exception {
		assertEquals(200, phone("/info?status=0&url=&title=&imageUrl=movie"));
		TVPlayActivity player = app.waitFor(TVPlayActivity.class, 2000);
		assertNotNull(player);
		assertEquals(200, phone("/info?status=5&url=&title=&imageUrl=movie"));
		assertSame(player, app.top());
	}

	/** A push while a programme opened from its detail page plays switches to the pushed programme, not the detail last seen. */
	@Test
	public void aPushSwitchesAPlayOpenedFromADetailPage() throws Exception {
		app.press("right", "right");
		app.press("ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		assertEquals(200, phone("/info?status=0&url=m3&title=m3&imageUrl=movie"));
		String title = playing();
		assertTrue(title, title.startsWith("小城之春 "));
	}
}
