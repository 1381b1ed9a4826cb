/*
 * Drives the agent end to end against a small origin on 127.0.0.1. The origin serves fixed
 * random-byte segments, a file and playlists out of the shared content map. The agent is started
 * once for the class, and each test makes plain HTTP requests through get() on either the session
 * chain (agent URL plus SessionId) or the download chain (getProxyPrefix()). Rewritten playlists
 * are checked through the URI lines that uris() pulls out, and bodies are compared byte for byte
 * with content. Messages the agent posts to outerCallback pile up in messages, where awaitMessage
 * polls for them. The origin, agent, content and messages are shared by all tests, so entries one
 * test adds stay for the others.
 */
package com.quadarix.middleware.m3u8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * The local agent between a player (this test) and an origin on 127.0.0.1 serving a VOD playlist
 * with three segments, a live playlist and a plain file, through both chains.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpAgentTest {
	/**
	 * Keyed by request path and read on every origin request, so a test can add, replace or remove
	 * an entry to change what the origin serves mid-test, as the live2 test does.
	 */
	static final Map<String, byte[]> content = new HashMap<String, byte[]>();
	/**
	 * Each callback message as {what, arg1, arg2}. A CopyOnWriteArrayList lets the callback add
	 * entries while awaitMessage iterates on the test thread. It is never cleared, so a match left
	 * by an earlier test also satisfies a later wait.
	 */
	static final List<int[]> messages = new CopyOnWriteArrayList<int[]>();
	static String origin;
	static String agent;

	@BeforeClass
	public static void startServers() throws Exception {
		// Segments seg0.ts to seg2.ts are 100000, 100001 and 100002 bytes, seeded by their index,
		// so each differs from the others in both length and content.
		for (int i = 0; i < 3; i++) {
			content.put("/seg" + i + ".ts", bytes(100000 + i, i));
		}
		content.put("/file.bin", bytes(600000, 7));
		// Three 10 s entries and an ENDLIST: the 30 s total is the arg2 that awaitMessage waits
		// for in the session test.
		content.put("/vod.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n#EXTINF:10,\nseg1.ts\n"
				+ "#EXTINF:10,\nseg2.ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"));
		// Has no ENDLIST and starts at media sequence 5, with two entries.
		content.put("/live.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:5\n#EXTINF:10,\nseg0.ts\n"
				+ "#EXTINF:10,\nseg1.ts\n").getBytes("UTF-8"));
		// Port 0 lets the system pick a free port, which is read back from getAddress below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			if (ex.getRequestURI().getPath().equals("/cut.ts")) {
				// the origin drops the connection half way through a chunked body
				ex.sendResponseHeaders(200, 0);
				ex.getResponseBody().write(bytes(50000, 9));
				ex.getResponseBody().flush();
				throw new IOException("connection lost");
			}
			// A /gz/ prefix serves the same entry gzip-compressed; the prefix is stripped before
			// the map lookup.
			boolean gzip = ex.getRequestURI().getPath().startsWith("/gz/");
			byte[] data = content.get(ex.getRequestURI().getPath().replaceFirst("^/gz/", "/"));
			if (data == null) {
				// A length of -1 sends no body; this 404 is what the live2 test relies on after it
				// removes its playlist.
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			String range = ex.getRequestHeaders().getFirst("Range");
			// Only the start offset of "bytes=N-" is read, and the answer always runs to the end:
			// "bytes=1000-" on the 600000-byte file gives "bytes 1000-599999/600000" and 599000
			// bytes.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
			if (range != null) {
				ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
			}
			ex.getResponseHeaders().set("Content-Type", ex.getRequestURI().getPath().endsWith(".m3u8")
					? "application/vnd.apple.mpegurl" : "video/mp2t");
			if (gzip) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				GZIPOutputStream out = new GZIPOutputStream(zipped);
				out.write(data);
				out.close();
				data = zipped.toByteArray();
				ex.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			// The answer is 206 whenever a Range header came in, else 200, with the length counted
			// from the start offset.
			ex.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
			ex.getResponseBody().write(data, from, data.length - from);
			ex.close();
		});
		// A cached pool lets the origin answer several requests at once instead of one after
		// another.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		origin = "http://127.0.0.1:" + server.getAddress().getPort();

		// Started once for the whole class; it must be running before getServerUrl is read for the
		// URLs the tests build.
		HttpAgent.getInstance().start(0);
		assertTrue(HttpAgent.getInstance().isRunning());
		HttpAgent.getInstance().outerCallback = new Callback() {
			@Override
			public void onMessage(Message msg) {
				messages.add(new int[] {msg.what, msg.arg1, msg.arg2});
			}
		};
		// The tests append "&SessionId=..." straight onto this URL, so it is taken to already
		// carry a query.
		agent = HttpAgent.getInstance().getServerUrl();
	}

	@Test
	public void sessionChainRewritesVodPlaylistAndServesSegmentsWithProgress() throws Exception {
		String playlist = get(agent + "&SessionId=m1&curExt=m3u8&url=" + enc(origin + "/vod.m3u8"), -1).text();
		List<String> urls = uris(playlist);
		assertEquals(3, urls.size());
		assertTrue(playlist.contains("#EXT-X-ENDLIST"));
		// Buffering on the live session m1 gets the tip page; the same request for an ended
		// session gets 404 in startAndStopAreAnsweredOnlyForKnownSessions.
		assertTip(get(agent + "&SessionId=m1&PlayAction=buffering&rate=1", -1));
		for (int i = 0; i < 3; i++) {
			// The relative seg0.ts is resolved against the playlist URL, encoded, and put back
			// under the agent with the same session. The itemId value that follows is not checked.
			assertTrue(urls.get(i).startsWith(agent + "&SessionId=m1&url=" + enc(origin + "/seg" + i + ".ts") + "&itemId="));
			Response segment = get(urls.get(i), -1);
			assertEquals(200, segment.code);
			assertArrayEquals(content.get("/seg" + i + ".ts"), segment.body);
			if (i == 0) {
				// 1028 from the segment list: arg1 the played position, arg2 the playlist's 30 s
				awaitMessage(-1, 30);
			}
		}
		assertTip(get(agent + "&SessionId=m1&PlayAction=stop", -1));
	}

	@Test
	public void sessionChainServesFileWholeAndFromRange() throws Exception {
		byte[] file = content.get("/file.bin");
		String url = agent + "&SessionId=f1&url=" + enc(origin + "/file.bin");
		Response whole = get(url, -1);
		assertEquals(200, whole.code);
		assertArrayEquals(file, whole.body);
		// The range request is passed on to the origin, and its 206 and Content-Range come back
		// unchanged.
		Response part = get(url, 1000);
		assertEquals(206, part.code);
		assertEquals("bytes 1000-599999/600000", part.headers.get("Content-Range"));
		assertArrayEquals(Arrays.copyOfRange(file, 1000, file.length), part.body);
	}

	@Test
	public void sessionChainRewritesLivePlaylistAndServesSegments() throws Exception {
		Response live = get(agent + "&SessionId=l1&curExt=m3u8&url=" + enc(origin + "/live.m3u8"), -1);
		assertEquals(200, live.code);
		List<String> urls = uris(live.text());
		assertEquals(2, urls.size());
		for (int i = 0; i < 2; i++) {
			assertTrue(urls.get(i).startsWith(agent + "&SessionId=l1&url=" + enc(origin + "/seg" + i + ".ts") + "&itemId="));
			assertArrayEquals(content.get("/seg" + i + ".ts"), get(urls.get(i), -1).body);
		}
	}

	@Test
	public void sessionChainRefetchesLivePlaylistAndAnswersTimeOutWhenItIsGone() throws Exception {
		String live = "#EXTM3U\n#EXT-X-MEDIA-SEQUENCE:5\n#EXTINF:10,\nseg0.ts\n";
		content.put("/live2.m3u8", live.getBytes("UTF-8"));
		String url = agent + "&SessionId=l2&curExt=m3u8&url=" + enc(origin + "/live2.m3u8");
		assertEquals(1, uris(get(url, -1).text()).size());
		content.put("/live2.m3u8", (live + "#EXTINF:10,\nseg1.ts\n").getBytes("UTF-8"));
		Thread.sleep(2100);
		assertEquals(2, uris(get(url, -1).text()).size());
		content.remove("/live2.m3u8");
		Thread.sleep(2100);
		Response gone = get(url, -1);
		assertEquals(404, gone.code);
		assertEquals("get new M3u8 TimeOut!", gone.text());
	}

	@Test
	public void startAndStopAreAnsweredOnlyForKnownSessions() throws Exception {
		// Start creates session s1. The first stop is answered; after that, both stop and
		// buffering for s1 get 404.
		assertTip(get(agent + "&SessionId=s1&PlayAction=start&ext=m3u8", -1));
		assertTip(get(agent + "&SessionId=s1&PlayAction=stop", -1));
		assertEquals(404, get(agent + "&SessionId=s1&PlayAction=stop", -1).code);
		assertEquals(404, get(agent + "&SessionId=s1&PlayAction=buffering&rate=1", -1).code);
	}

	@Test
	public void downloadChainRewritesPlaylistsToProxyAndStreamsBodies() throws Exception {
		String prefix = HttpAgent.getInstance().getProxyPrefix() + "&url=";
		List<String> urls = uris(get(prefix + enc(origin + "/vod.m3u8") + "&curExt=m3u8", -1).text());
		assertEquals(3, urls.size());
		for (int i = 0; i < 3; i++) {
			// Each entry becomes prefix + encoded absolute URL + preDur (the sum of earlier
			// durations: 0.0, 10.0, 20.0 as Java prints doubles) + duration=10.0 + curExt=ts.
			assertEquals(prefix + enc(origin + "/seg" + i + ".ts") + "&preDur=" + (10.0 * i) + "&duration=10.0&curExt=ts",
					urls.get(i));
			Response segment = get(urls.get(i), -1);
			assertEquals(200, segment.code);
			assertArrayEquals(content.get("/seg" + i + ".ts"), segment.body);
		}
		// the last segment read whole: its preDur 20 plus its 10 s
		awaitMessage(30, 0);

		// Requested without curExt, the live playlist is still rewritten, and it keeps lacking an
		// ENDLIST.
		String live = get(prefix + enc(origin + "/live.m3u8"), -1).text();
		assertFalse(live.contains("#EXT-X-ENDLIST"));
		assertEquals(2, uris(live).size());
		assertTrue(uris(live).get(1).startsWith(prefix + enc(origin + "/seg1.ts")));

		byte[] file = content.get("/file.bin");
		Response part = get(prefix + enc(origin + "/file.bin"), 5000);
		assertEquals(206, part.code);
		assertArrayEquals(Arrays.copyOfRange(file, 5000, file.length), part.body);
	}

	@Test
	public void gzipPlaylistIsRewrittenOnBothChains() throws Exception {
		// The same VOD playlist served gzip-compressed must still come back with its three entries
		// rewritten on each chain.
		String vod = enc(origin + "/gz/vod.m3u8");
		assertEquals(3, uris(get(agent + "&SessionId=z1&curExt=m3u8&url=" + vod, -1).text()).size());
		assertEquals(3, uris(get(HttpAgent.getInstance().getProxyPrefix() + "&url=" + vod + "&curExt=m3u8", -1).text()).size());
	}

	@Test
	public void downloadChainDoesNotEndABodyCutOffByTheOrigin() throws Exception {
		// A body cut off by the origin must reach this client as an IOException while reading. If
		// get returns normally, the agent ended the truncated body as if it were complete.
		try {
			Response cut = get(HttpAgent.getInstance().getProxyPrefix() + "&url=" + enc(origin + "/cut.ts") + "&curExt=ts", -1);
			fail("a body cut off at " + cut.body.length + " bytes was passed off as complete");
		} catch (IOException expected) {
		}
	}

	@Test
	public void downloadChainRewritesUrlsAfterATagAndSecureUrls() throws Exception {
		// A BYTERANGE tag sits between EXTINF and its URI, and the second URI is an absolute https
		// URL. The URI after the tag is still rewritten, the tag line is kept as is, and the https
		// URL is encoded unchanged.
		content.put("/range.m3u8", ("#EXTM3U\n#EXTINF:10,\n#EXT-X-BYTERANGE:1000@0\nseg0.ts\n#EXTINF:10,\n"
				+ "https://cdn.example/seg1.ts\n#EXT-X-ENDLIST\n").getBytes("UTF-8"));
		String prefix = HttpAgent.getInstance().getProxyPrefix() + "&url=";
		String playlist = get(prefix + enc(origin + "/range.m3u8") + "&curExt=m3u8", -1).text();
		assertEquals(Arrays.asList(prefix + enc(origin + "/seg0.ts") + "&preDur=0.0&duration=10.0&curExt=ts",
				prefix + enc("https://cdn.example/seg1.ts") + "&preDur=10.0&duration=10.0&curExt=ts"), uris(playlist));
		assertTrue(playlist.contains("#EXT-X-BYTERANGE:1000@0"));
	}

	@Test
	public void deadOriginGetsNotFoundOnBothChains() throws Exception {
		// Binding and then closing a socket yields a port with nothing listening, so every
		// connection to it is refused. All four request forms must then get 404.
		ServerSocket closed = new ServerSocket(0);
		String dead = enc("http://127.0.0.1:" + closed.getLocalPort() + "/gone.m3u8");
		closed.close();
		assertEquals(404, get(agent + "&SessionId=d1&curExt=m3u8&url=" + dead, -1).code);
		assertEquals(404, get(agent + "&SessionId=d2&url=" + dead, -1).code);
		assertEquals(404, get(HttpAgent.getInstance().getProxyPrefix() + "&url=" + dead + "&curExt=ts", -1).code);
		assertEquals(404, get(HttpAgent.getInstance().getProxyPrefix() + "&url=" + dead, -1).code);
	}

	static void assertTip(Response r) throws Exception {
		assertEquals(200, r.code);
		assertEquals("<h1>Tip : Your Request is OK!</h1>", r.text());
	}

	static void awaitMessage(int arg1, int arg2) throws InterruptedException {
		// Polls up to 100 times, 50 ms apart (about 5 s). It matches what 1028 with the exact
		// arg2; arg1 is compared only when it is not negative, so -1 accepts any position.
		for (int i = 0; i < 100; i++) {
			for (int[] m : messages) {
				if (m[0] == 1028 && m[2] == arg2 && (arg1 < 0 || m[1] == arg1)) {
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no progress message with arg1 " + arg1 + ", arg2 " + arg2);
	}

	static List<String> uris(String playlist) {
		List<String> uris = new ArrayList<String>();
		// Splits on LF or CRLF and keeps every non-empty line that is not a tag, in playlist
		// order.
		for (String line : playlist.split("\r?\n")) {
			if (line.length() > 0 && !line.startsWith("#")) {
				uris.add(line);
			}
		}
		return uris;
	}

	static String enc(String s) throws Exception {
		// Form-encodes the value, so ':' and '/' become %3A and %2F and a whole origin URL fits as
		// one query value.
		return URLEncoder.encode(s, "UTF-8");
	}

	static byte[] bytes(int size, long seed) {
		byte[] b = new byte[size];
		// The same seed always gives the same bytes, so the expected bodies can be kept in
		// content.
		new Random(seed).nextBytes(b);
		return b;
	}

	static class Response {
		int code;
		/**
		 * Ordered case-insensitively, so "Content-Range" matches however the agent cases the
		 * header name.
		 */
		Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		byte[] body;

		String text() throws Exception {
			return new String(body, "UTF-8");
		}
	}

	/**
	 * A rangeStart of -1 sends no Range header; 0 or more asks for "bytes=N-".
	 */
	static Response get(String url, long rangeStart) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Bounds each read to 15 s, so a stalled answer ends in an exception instead of hanging
		// the test.
		c.setReadTimeout(15000);
		if (rangeStart >= 0) {
			c.setRequestProperty("Range", "bytes=" + rangeStart + "-");
		}
		Response r = new Response();
		r.code = c.getResponseCode();
		for (String name : c.getHeaderFields().keySet()) {
			// HttpURLConnection files the status line under a null key, which is skipped.
			if (name != null) {
				r.headers.put(name, c.getHeaderField(name));
			}
		}
		// For codes of 400 or more the body is on the error stream, which can be null; the loop
		// then reads nothing and the body is empty.
		InputStream in = r.code < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n = in == null ? -1 : in.read(buf); n >= 0; n = in.read(buf)) {
			out.write(buf, 0, n);
		}
		r.body = out.toByteArray();
		c.disconnect();
		return r;
	}
}
