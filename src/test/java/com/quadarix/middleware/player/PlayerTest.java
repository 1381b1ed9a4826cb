/*
 * Exercises MoreTvPlayer on the system media player under Robolectric. Each test starts a local
 * HttpServer with ParseService's handlers and builds a player in a FrameLayout of a fresh
 * Activity, with a listener that records every event id. Decoding is simulated by
 * ShadowMediaPlayer, so media() must register each URL's duration before play. Time moves only
 * when run() idles the main looper, and awaitPlaylist waits out the thread that fetches playlists.
 * Each test ends with tearDown releasing the player and stopping the server.
 */
package com.quadarix.middleware.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.quadarix.AppDriver;
import com.quadarix.stub.CyberEngine;
import com.quadarix.stub.ParseService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	HttpServer server;
	String base;
	MoreTvPlayer player;
	final List<Integer> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ParseService.register(server);
		server.start();
		// ParseService serves hd.m3u8 and the hd-N.ts segments under this path.
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/stream/1/";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		// Ids are kept in arrival order; tests compare the whole list's text or its last element.
		player = new MoreTvPlayer(PlayerType.INSTANCE_SYS, activity, container, new PlayerEventListener() {
			public void onEvent(int eventId, Bundle extra) {
				events.add(eventId);
			}
		}, null);
	}

	@After
	public void tearDown() {
		player.release();
		server.stop(0);
	}

	// the device's part: what its decoder would find in each url
	static void media(String url, int durationMs) {
		// A preparation delay of 0 lets the shadow finish preparing as soon as the looper runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	static void run(long ms) {
		// Advances the paused main looper's clock by ms and runs every task that falls due; run(0)
		// runs only what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	// the playlist is fetched on a thread of its own, which then prepares the first segment
	static void awaitPlaylist() throws InterruptedException {
		// Waits up to 100 × 50 ms for the fetch thread to post work to the main looper, then runs
		// that work once.
		for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(50);
		}
		run(0);
	}

	void assertPlaying(String url) {
		// Reaches through wrapper.player as a SysMediaPlayer, so it only works while the system
		// player type is in use.
		assertEquals(DataSource.toDataSource(url), shadowOf(((SysMediaPlayer) player.wrapper.player).player).getDataSource());
	}

	@Test
	public void playsAUrlAndReportsPreparedThenComplete() {
		media("http://127.0.0.1/clip.mp4", 3000);
		player.play("http://127.0.0.1/clip.mp4", null, 0);
		run(0);
		// After one run, exactly 112 and then 105 have arrived, in that order.
		assertEquals("[112, 105]", events.toString());
		assertTrue(player.isPlaying());
		PlayerVolume remote = new PlayerVolume();
		player.setRemoteInfo(remote);
		player.getPlayerVolume().setVolume(40);
		// A volume of 40 reaches the media player as 0.4.
		assertEquals(0.4f, shadowOf(((SysMediaPlayer) player.wrapper.player).player).getLeftVolume(), 0.001f);
		// 3100 ms passes the clip's 3000 ms, so playback completes: the last event is 110 and the
		// play state is 0.
		run(3100);
		assertEquals(Integer.valueOf(110), events.get(events.size() - 1));
		assertEquals(0, player.getPlayState());
	}

	@Test
	public void streamInfoIsTheTrafficMetersSpeed() throws Exception {
		// The receive counter rises by 2,500,000 bytes across the 1.5 s sleep. The expected text
		// counts that as 2,500 KB at 1000 bytes each, with a grouping comma, and the loop waits up
		// to 3 s for it to appear.
		ShadowTrafficStats.setTotalRxBytes(1000000);
		Thread.sleep(1500);
		ShadowTrafficStats.setTotalRxBytes(3500000);
		for (int i = 0; i < 30 && !player.getStreamInfo().startsWith("2"); i++) {
			Thread.sleep(100);
		}
		assertEquals("2,500KB/s", player.getStreamInfo());
	}

	int kbPerSecond() {
		// Drops every non-digit ("2,500KB/s" becomes "2500"); the leading "0" keeps the parse
		// valid when the text has no digit.
		return Integer.parseInt("0" + player.getStreamInfo().replaceAll("\\D", ""));
	}

	/** Under AppDriver the device's counter follows the stand-in's traffic: the stream the decoder reads shows as its speed. */
	@Test
	public void underTheDriverTheMeterShowsTheSpeedOfTheStreamRead() throws Exception {
		AppDriver app = new AppDriver();
		try {
			app.settle(2000);
			player.play(base + "hd-0.ts", null, 0);
			// the segment is 96,256 bytes
			for (int i = 0; i < 40 && kbPerSecond() < 96; i++) app.settle(100);
			// 96,256 bytes is 96 whole KB at 1000 bytes each, so a reading of at least 96 shows
			// the segment was read; the loop above waits through up to 40 settles of 100 ms.
			assertTrue(player.getStreamInfo(), kbPerSecond() >= 96);
		} finally {
			// Stopped in finally, so the driver does not outlive a failed assertion.
			app.stop();
		}
	}

	@Test
	public void decoderDownloadEndsInAnInstalledDecoderThePlayerSwitchesTo() throws Exception {
		// The package is fetched from the same server as the streams, under /engine/cyber.zip.
		CyberEngine.packageUrl = base.replace("/stream/1/", "/engine/cyber.zip");
		final List<Integer> steps = new ArrayList<>();
		final CountDownLatch done = new CountDownLatch(1);
		CyberDownloader downloader = CyberDownloaderFactory.create();
		downloader.init(RuntimeEnvironment.getApplication());
		assertTrue(!downloader.isReady());
		downloader.setCallback(new CyberCallback() {
			public void onDownloadEvent(CyberDownloader d, int msg, Bundle param) {
				// For msg 11 the percent is recorded instead of the id. The latch opens on 12 or
				// on any id above 20, and the expected steps are [100, 20, 22].
				steps.add(msg == 11 ? param.getInt("percent") : msg);
				if (msg == 12 || msg > 20) {
					done.countDown();
				}
			}
		});
		downloader.startDownload();
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals("[100, 20, 22]", steps.toString());
		// Once the download has finished, the factory must report the decoder available before the
		// player can switch to it.
		assertTrue(CyberDownloaderFactory.getInstance().isAvailable());
		player.switchPlayer(PlayerType.INSTANCE_B_CYBER);
		assertEquals(PlayerType.INSTANCE_B_CYBER, player.getPlayerType());
	}

	@Test
	public void playsAnM3u8SegmentBySegmentAndSeeksAcrossSegments() throws Exception {
		for (int i = 0; i < 3; i++) {
			// Three 10 s segments, so the playlist's duration is 30000 ms.
			media(base + "hd-" + i + ".ts", 10000);
		}
		player.play(base + "hd.m3u8", new ParsedMediaInfo("page", new HashMap()), 0);
		awaitPlaylist();
		assertPlaying(base + "hd-0.ts");
		assertEquals(30000, player.getDuration());
		// 10100 ms plays past the end of hd-0, so the player has moved on to hd-1.
		run(10100);
		assertPlaying(base + "hd-1.ts");
		// 25000 falls in the third segment (20000 to 30000 ms), at 5000 ms into hd-2; the position
		// reported stays global.
		player.seekTo(25000);
		run(0);
		assertPlaying(base + "hd-2.ts");
		assertEquals(25000, player.getCurrentPosition());
		// Reaching the end of earlier segments must not end playback.
		assertTrue(!events.contains(110));
		// 5100 ms covers the last 5000 ms of hd-2, after which 110 is the latest event.
		run(5100);
		assertEquals(Integer.valueOf(110), events.get(events.size() - 1));
	}

	@Test
	public void aSeekToTheEndOfAPlaylistWithFractionalDurationsKeepsTheSegment() throws Exception {
		String frac = "http://127.0.0.1:" + server.getAddress().getPort() + "/frac/";
		StringBuilder list = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
		for (int i = 0; i < 3; i++) {
			media(frac + i + ".ts", 10000);
			// Each entry is 9.9999 s, served by a context added to this test's own server.
			list.append("#EXTINF:9.9999,\n").append(frac).append(i).append(".ts\n");
		}
		byte[] body = list.append("#EXT-X-ENDLIST\n").toString().getBytes("UTF-8");
		server.createContext("/frac/list.m3u8", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		player.play(frac + "list.m3u8", new ParsedMediaInfo("page", new HashMap()), 0);
		awaitPlaylist();
		// 3 × 9.9999 s = 29.9997 s, reported in whole milliseconds as 29999.
		assertEquals(29999, player.getDuration());
		// the segments' whole milliseconds add up to less than the playlist's total
		player.seekTo(player.getDuration());
		run(0);
		// Each segment counts as 9999 ms, 29997 in all, so the seek to 29999 lies past them; the
		// data source must still be 0.ts.
		assertPlaying(frac + "0.ts");
	}
}
