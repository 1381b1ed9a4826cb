package com.quadarix.liveplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.AppDriver;
import com.quadarix.comic.AllDetailPageActivity;
import com.quadarix.comic.HomePageActivity;
import com.quadarix.comic.R;
import com.quadarix.comic.TVPlayActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A channel from Home's live block plays, up/down change the channel, its guide plays back, its exit view suggests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LivePlayTest {
	private AppDriver app;
	private final List<String> played = new ArrayList<>();
	private int prepareMs = 0;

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
			return new ShadowMediaPlayer.MediaInfo(60000, prepareMs);
		});
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		app.settle(1500);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private String lastPlayed() {
		return played.isEmpty() ? "" : played.get(played.size() - 1);
	}

	@Test
	public void aLiveChannelFromHomePlaysAndUpDownChangeIt() {
		// The live block follows the hot block's ten tiles; its first channel is CCTV-1.
		for (int i = 0; i < 10; i++) app.press("right");
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(2000);
		assertTrue(app.texts().contains("CCTV-1 综合"));
		assertTrue(lastPlayed(), lastPlayed().endsWith("live.m3u8?sid=cctv1"));

		// Back closes the player's tip dialog, a second Back the channel list; down is the next
		// channel, up the one before.
		app.press("back", "back");
		app.press("down");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().contains("2 CCTV-5 体育"));
		assertTrue(lastPlayed(), lastPlayed().endsWith("sid=cctv5"));
		app.press("down");
		app.settle(1000);
		assertTrue(lastPlayed(), lastPlayed().endsWith("sid=hunan"));
		app.press("up");
		app.settle(1000);
		assertTrue(app.texts().contains("2 CCTV-5 体育"));
		assertEquals(4, played.size());
		assertTrue(lastPlayed(), lastPlayed().endsWith("sid=cctv5"));
		// Back shows the exit view: leave, or one of the suggested programmes by title; one opens its detail page.
		app.press("back");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("退出", "山河故人", "长安十二时辰")));
		app.press("right", "ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.settle(1500);
		assertTrue(app.texts().toString(), app.texts().contains("山河故人"));
	}

	@Test
	public void theGuideListsDaysWithTimesFromTheProgrammeOnAirAndOnlyPastOnesPlayBack() {
		for (int i = 0; i < 10; i++) app.press("right");
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(2000);
		// Back closes the tip dialog; right twice opens the channel's guide, on the programme on air.
		app.press("back", "right", "right");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")));
		int before = played.size();
		// The next one is still to come: OK plays nothing.
		app.press("down", "ok");
		app.settle(1000);
		assertEquals(before, played.size());
		// Two up is the one before the programme on air, beside the column of days: OK plays it back.
		app.press("up", "up");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("今天", "昨天")));
		app.press("ok");
		app.settle(2000);
		assertTrue(played.toString(), played.size() > before && lastPlayed().contains("/media/vod.m3u8?item=cctv1_"));
	}

	@Test
	public void aDeadSourceSwitchesToTheChannelsNextSource() {
		// The channel's first source can't be opened.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app.server.base() + "/media/live.m3u8?sid=cctv1"), new IOException("dead"));
		for (int i = 0; i < 10; i++) app.press("right");
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(2000);
		assertEquals(app.server.base() + "/media/live.m3u8?sid=cctv1&s=2", lastPlayed());
		assertTrue(app.texts().toString(), app.texts().contains("重新尝试其他源"));
	}

	@Test
	public void theBufferingLineShowsWhileAChannelPreparesAndHidesOnceItPlays() {
		prepareMs = 1500;
		for (int i = 0; i < 10; i++) app.press("right");
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(3000);
		app.press("back", "back");
		for (String channel : new String[] {"CCTV-5 体育(源1/2)", "湖南卫视(源1/2)"}) {
			app.press("down");
			assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith(channel)));
			app.settle(3000);
			assertFalse(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith(channel)));
		}
	}

	@Test
	public void downMovesTheSourceListAndOkPlaysTheChosenSource() {
		for (int i = 0; i < 10; i++) app.press("right");
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(2000);
		// Left opens the channel's sources; down moves to the second, OK plays it.
		app.press("back", "back", "left");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("源1", "源2")));
		app.press("down", "ok");
		app.settle(1000);
		assertTrue(lastPlayed(), lastPlayed().endsWith("sid=cctv1&s=2"));
		assertFalse(app.texts().toString(), app.texts().contains("源2"));
	}

	@Test
	public void aLookBackProgrammePlaysOnUntilAKey() {
		for (int i = 0; i < 10; i++) app.press("right");
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(2000);
		// Right opens the channel's guide on the programme now on air; up is the one before it.
		app.press("back", "right");
		app.settle(1000);
		app.press("up", "ok");
		String lookBack = lastPlayed();
		assertTrue(lookBack, lookBack.contains("/media/vod.m3u8?item=cctv1_"));
		app.settle(8000);
		assertEquals(lookBack, lastPlayed());
		// Back returns to the channel live.
		app.press("back");
		app.settle(1000);
		assertTrue(lastPlayed(), lastPlayed().endsWith("sid=cctv1"));
	}

	// The view under root that shows text, or null.
	private static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void anotherGroupShowsTheChannelListFromItsTop() {
		for (int i = 0; i < 10; i++) app.press("right");
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		app.settle(2000);
		// Back closes the tip dialog; left moves to the groups, down to the second, which selects its first channel.
		app.press("back", "left", "down");
		View overlay = app.top().findViewById(R.id.liveview);
		int[] at = new int[2], first = new int[2];
		overlay.getLocationOnScreen(at);
		find(overlay, "CCTV-1 综合").getLocationOnScreen(first);
		// The short list stays at the top, not pushed down with a gap above it.
		assertTrue(first[1] - at[1] + " of " + overlay.getHeight(), first[1] - at[1] < overlay.getHeight() / 2);
	}
}
