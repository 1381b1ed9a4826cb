/*
 * Runs SpeedTester.start3 for a page against a local server that answers the parse service but
 * sends segments slowly. The listener's calls must be "ready" first, then at least one positive
 * integer result, then "end 0", which arrives through onError and releases the latch.
 */
package com.quadarix.middleware.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.middleware.MiddlewareListener;
import com.quadarix.middleware.player.HttpFetcher;
import com.quadarix.middleware.urlAgent.ParserSettings;
import com.quadarix.stub.ParseService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpeedTesterTest {
	@Test
	public void measuresTheParsedStreamsEverySecondThenEnds() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ParseService.register(server);
		// The /stream/ context from ParseService is replaced. The new one still hands .m3u8 paths
		// to a fresh ParseService, so playlists are served as usual.
		server.removeContext("/stream/");
		// the origin: playlists as served, segments slowly (16 KiB every 100 ms)
		server.createContext("/stream/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				if (ex.getRequestURI().getPath().endsWith(".m3u8")) {
					new ParseService().handle(ex);
					return;
				}
				// A length of 0 sends a chunked body: five writes of 16384 bytes, 100 ms apart, so
				// 81,920 bytes over about half a second.
				ex.sendResponseHeaders(200, 0);
				try (OutputStream out = ex.getResponseBody()) {
					for (int i = 0; i < 5; i++) {
						out.write(new byte[16384]);
						out.flush();
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
				}
			}
		});
		server.start();
		// A static setting that the parser reads, pointed at this test's server.
		HttpFetcher.serviceUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		ParserSettings.getInstance().luaLoader = null;
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);
		new SpeedTester("http://tv.example.org/play/7.html", new MiddlewareListener() {
			public void onReady() {
				calls.add("ready");
			}

			public void onResult(String result) {
				calls.add(result);
			}

			public void onError(int what) {
				calls.add("end " + what);
				done.countDown();
			}
		}).start3();
		// Waits up to 30 s for the end call; the server is stopped only afterwards.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		server.stop(0);
		assertEquals("ready", calls.get(0));
		assertTrue(calls.size() > 2);
		// The first result after "ready" must be an integer above zero.
		assertTrue(Integer.parseInt(calls.get(1)) > 0);
		assertEquals("end 0", calls.get(calls.size() - 1));
	}
}
