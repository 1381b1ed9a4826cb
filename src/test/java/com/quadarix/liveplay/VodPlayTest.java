package com.quadarix.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppDriver;
import com.quadarix.comic.AllDetailPageActivity;
import com.quadarix.comic.HomePageActivity;
import com.quadarix.comic.TVPlayActivity;
import com.quadarix.data.HistoryItem;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.RequestHelper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A VOD from a Home tile through its detail page plays, seeks and leaves its history; episodes play and the next one follows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VodPlayTest {
	private AppDriver app;
	private final List<String> played = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		// The decoder is told each stream the player opens: a 60 s clip, as AppDriver has it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				Field f = source.getClass().getDeclaredField("dataSource");
				f.setAccessible(true);
				played.add((String) f.get(source));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		app.settle(1500);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void aHomeTilePlaysThroughItsDetailPageSeeksAndLeavesItsHistory() throws Exception {
		// The hot block's third tile is the movie; OK opens its detail page, whose Play opens the player.
		app.press("right", "right");
		app.press("ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		assertTrue(app.texts().contains("播放"));
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(4000);
		// The page URL went through the parse service, which leads to its own streams.
		assertTrue(played.toString(), !played.isEmpty() && played.get(0).contains("/stream/"));

		// Right twice moves 20 s on; the panel shows the title and the prepared clip's length.
		app.press("right", "right");
		assertTrue(app.texts().toString(), app.texts().contains("00:00:30"));
		app.settle(1500);
		// Left moves 10 s back.
		app.press("left");
		app.settle(1500);

		// Back shows the exit view; OK leaves to the detail page.
		app.press("back");
		assertTrue(app.texts().contains("退出播放"));
		app.press("ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.settle(1000);

		HistoryItem local = RequestHelper.getInstance(app.top()).getHistoryItem("m1");
		assertNotNull(local);
		assertEquals("m1", local.episodeSid);
		assertTrue("second " + local.second, local.second >= 13 && local.second <= 22);

		AppSettings settings = AppSettings.getInstance();
		try (InputStream in = new URL(app.server.base() + "/api/historyUrl?uid=" + settings.getUserId()
				+ "&token=" + settings.getUserToken()).openStream()) {
			JSONObject uploaded = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getJSONArray("data").getJSONObject(0);
			assertEquals("m1", uploaded.getString("sid"));
			assertEquals(local.second, uploaded.getInt("second"));
		}
	}

	// Whether a text that starts with text shows within ms.
	private boolean shows(String text, long ms) {
		for (long t = 0; t < ms && !app.texts().stream().anyMatch(s -> s.startsWith(text)); t += 250) app.settle(250);
		return app.texts().stream().anyMatch(s -> s.startsWith(text));
	}

	// Opens the detail page of the Home tile that right pressed n times reaches, and its Play.
	private void playTile(int n) {
		for (int i = 0; i < n; i++) app.press("right");
		app.press("ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(1500);
		// The player's tip dialog, the first time.
		if (AppDriver.shownDialog() != null) app.press("ok");
	}

	private void leave() {
		app.press("back");
		assertTrue(app.texts().toString(), app.texts().contains("退出播放"));
		app.press("ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
	}

	@Test
	public void aSeriesEpisodeThenTheNextOneAndAVarietyEpisodePlay() {
		// Every segment is a 10 s clip, so that an episode ends soon.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		// The series after the two movies: its first episode plays; 20 s on, it ends and the second follows.
		playTile(4);
		assertTrue(app.texts().toString(), shows("长安十二时辰 1", 5000));
		app.press("right", "right");
		assertTrue(app.texts().toString(), shows("长安十二时辰 2", 30000));
		// Back and OK on the exit view leave to the detail page, Back to Home; the variety show beside it plays
		// its first episode, whose history, this near the end, points at the next one.
		app.settle(3000);
		leave();
		app.press("back");
		assertNotNull(app.waitFor(HomePageActivity.class, 3000));
		app.settle(1000);
		playTile(1);
		app.settle(3000);
		leave();
		assertEquals("z1_2", RequestHelper.getInstance(app.top()).getHistoryItem("z1").episodeSid);
	}

	@Test
	public void playingTheMovieAgainResumesWhereItWasLeft() {
		app.press("right", "right", "ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(3000);
		app.press("right");
		app.settle(1500);
		app.press("back", "ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		int second = RequestHelper.getInstance(app.top()).getHistoryItem("m1").second;
		played.clear();

		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(1000);
		// It offers to go on or start over, and goes on at the left position (the second 10 s segment).
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("继续播放", "从头播放")));
		assertTrue(second >= 10 && second < 20);
		assertTrue(played.toString(), played.get(played.size() - 1).endsWith("/hd-1.ts"));
		// Start over: from the first segment.
		app.press("right", "ok");
		app.settle(1000);
		assertTrue(played.toString(), played.get(played.size() - 1).endsWith("/hd-0.ts"));
	}
}
