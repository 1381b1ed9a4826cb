/*
 * Checks page-to-stream parsing against ParseService on a local server. A page URL goes through
 * UrlParser or UrlParserThread, and the resulting definition map must hold HD and SD playlists
 * under /stream/ID/, where ID is the page URL's hashCode in hex. Each test gets its own server.
 * startService points HttpFetcher.serviceUrl at that server and clears ParserSettings' luaLoader,
 * which only the Lua test loads again through AgentManager.init. pickUrl's choice of a definition
 * is checked on its own.
 */
package com.quadarix.middleware.urlAgent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.middleware.player.HttpFetcher;
import com.quadarix.middleware.player.ParsedMediaInfo;
import com.quadarix.middleware.player.PlaylistParser;
import com.quadarix.middleware.player.UrlParseCallback;
import com.quadarix.middleware.player.UrlParser;
import com.quadarix.stub.ParseService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UrlParsingTest {
	static final String PAGE = "http://tv.example.org/play/42.html";
	HttpServer server;
	String base;
	/**
	 * The hex of PAGE's hashCode, which must appear as the path segment of each stream URL.
	 */
	String id = Integer.toHexString(PAGE.hashCode());

	@Before
	public void startService() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ParseService.register(server);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		HttpFetcher.serviceUrl = base;
		ParserSettings.getInstance().luaLoader = null;
	}

	@After
	public void stopService() {
		server.stop(0);
	}

	Object[] parse(String page) throws InterruptedException {
		// The result holds the error code first and the info second. A latch is needed because the
		// callback arrives off the test thread; the wait is bounded to 20 s.
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		new UrlParser(new UrlParseCallback() {
			public void onParseResult(int errcode, ParsedMediaInfo info, int duration) {
				result[0] = errcode;
				result[1] = info;
				done.countDown();
			}
		}).parse(page);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		return result;
	}

	void assertStreams(Map urls) {
		assertEquals(base + "/stream/" + id + "/hd.m3u8", urls.get("HD"));
		assertEquals(base + "/stream/" + id + "/sd.m3u8", urls.get("SD"));
		// Exactly HD and SD, with no other definitions.
		assertEquals(2, urls.size());
	}

	@Test
	public void rulesOfTheParseServiceGiveStreamsPerDefinition() throws Exception {
		Object[] result = parse(PAGE);
		assertEquals(200, result[0]);
		assertEquals(PAGE, ((ParsedMediaInfo) result[1]).getPageUrl());
		assertStreams(((ParsedMediaInfo) result[1]).getUrls());
	}

	@Test
	public void luaScriptFromTheServiceGivesStreamsPerDefinition() throws Exception {
		AgentManager.getInstance().init(RuntimeEnvironment.getApplication());
		// Waits up to 5 s for the freshly loaded script to need an update; after the parse it must
		// no longer need one.
		for (int i = 0; i < 100 && !ParserSettings.getInstance().luaLoader.needsUpdate(); i++) {
			Thread.sleep(50);
		}
		UrlParserThread thread = new UrlParserThread(PAGE, 10000, 1);
		thread.start();
		assertTrue(thread.waitForResult());
		assertStreams(PlaylistParser.parse(thread.getResult()));
		assertTrue(!ParserSettings.getInstance().luaLoader.needsUpdate());
	}

	@Test
	public void aPageTheServiceDoesNotKnowFails() throws Exception {
		Object[] result = parse("nothing");
		// An unknown page gives -9 and an info whose URL map is empty rather than null.
		assertEquals(-9, result[0]);
		assertTrue(((ParsedMediaInfo) result[1]).getUrls().isEmpty());
	}

	@Test
	public void rulesWithAnEmptyParamGiveTheServiceAnswer() throws Exception {
		// Replaces /getUrl with one rule whose param is an empty object. Its HD URL must come back
		// unchanged.
		server.removeContext("/getUrl");
		server.createContext("/getUrl", ex -> {
			byte[] body = "[{\"status\":200,\"playFlag\":1,\"param\":{},\"urls\":{\"HD\":\"http://h/hd.m3u8\"}}]".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		UrlParserThread thread = new UrlParserThread(PAGE, 5000, 0);
		thread.start();
		assertTrue(thread.waitForResult());
		assertEquals("http://h/hd.m3u8", PlaylistParser.parse(thread.getResult()).get("HD"));
	}

	@Test
	public void pickUrlTakesTheDefinitionOrTheNearestBelowThenAbove() {
		Map urls = new LinkedHashMap();
		urls.put("HD", "hd");
		urls.put("SD", "sd");
		// Each result is {number, url}, with HD as "1" and SD as "2". A request for 1 gets HD; 0
		// has nothing below and takes HD above; 3 takes SD, the nearest below; -1 also gets HD.
		assertArrayEquals(new String[] {"1", "hd"}, PlaylistParser.pickUrl(urls, 1));
		assertArrayEquals(new String[] {"1", "hd"}, PlaylistParser.pickUrl(urls, 0));
		assertArrayEquals(new String[] {"2", "sd"}, PlaylistParser.pickUrl(urls, 3));
		assertArrayEquals(new String[] {"1", "hd"}, PlaylistParser.pickUrl(urls, -1));
	}
}
