package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppDriver;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppSettings;

import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The detail page, opened from Home's hot row, with the content stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AllDetailPageActivityTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		app.settle(1000);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Whether the stand-in holds sid among the user's favourites. */
	private boolean favourite(String sid) throws Exception {
		URL url = new URL(app.server.base() + "/api/collect_stateUrl?uid=" + AppSettings.getInstance().getUserId()
				+ "&sid=" + sid + "&token=" + AppSettings.getInstance().getUserToken());
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"hasCollect\":1");
		}
	}

	/** Whether a shown view holds text and ends above the screen's bottom edge. */
	private boolean onScreen(String text) {
		View screen = app.top().getWindow().getDecorView();
		ArrayList<View> found = new ArrayList<>();
		screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		int[] at = new int[2];
		for (View view : found) {
			view.getLocationOnScreen(at);
			if (view.isShown() && at[1] + view.getHeight() <= screen.getHeight()) return true;
		}
		return false;
	}

	/** Home's hot row: the actor tile, the web page, then the hot programs (m1, m2, t1, ...). */
	private void openHotTile(int index) {
		for (int i = 0; i < index; i++) app.press("right");
		app.press("ok");
	}

	@Test
	public void aSeriesLoadsCollectsAndPlaysTheSelectedEpisode() throws Exception {
		openHotTile(4);
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.settle(1000);
		assertTrue(app.texts().contains("长安十二时辰"));
		assertTrue("the praise count shows", app.texts().contains("0%"));

		// The favourite button sits above Play: on, then off, and the stand-in follows.
		app.press("up", "ok");
		assertTrue(favourite("t1"));
		app.press("ok");
		assertFalse(favourite("t1"));

		// The episode grid: the second episode plays.
		app.press("down", "right", "right", "ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		assertEquals("t1_2", ActivityHelper.getInstance().topParams().sid);

		// Back on the detail, left out of the grid to the Play button: the selected episode plays.
		app.press("back", "back");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 2000));
		app.press("left", "left");
		app.press("ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 2000));
		assertEquals("t1_2", ActivityHelper.getInstance().topParams().sid);
	}

	@Test
	public void aLongSeriesPagesItsEpisodes() {
		openHotTile(7);
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.settle(1000);
		// Never watched: Play names the first episode.
		assertTrue(app.texts().containsAll(Arrays.asList("播放第01集", "30", "1-30", "31-35")));
		assertFalse(app.texts().contains("31"));
		// Into the grid, along the first row to the page bar, down to the second page, back into
		// the grid (on the same slot: episode 35) and OK.
		app.press("right", "right", "right", "right", "right", "right", "down");
		assertTrue(app.texts().contains("31"));
		app.press("left", "ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		assertEquals("t3_35", ActivityHelper.getInstance().topParams().sid);
	}

	@Test
	public void anActorsWorkAndASimilarTitleLoadInPlaceAndBackWalksThemBack() {
		openHotTile(4);
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.settle(1000);
		// Down from Play past the similar titles and the director to the actor 张译: his works
		// show, titles on screen. 易烊 has no page of works: none of 张译's stay, Right and OK
		// open nothing. Back up on 张译, OK on his first work (a movie) loads it on the same page.
		app.press("down", "down", "down");
		app.settle(1000);
		assertTrue(onScreen("山河故人"));
		app.press("down");
		app.settle(1000);
		assertFalse(app.texts().contains("山河故人"));
		app.press("right", "ok", "up");
		app.settle(1000);
		app.press("right", "ok");
		app.settle(1000);
		assertTrue(app.texts().contains("山河故人"));
		// The similar titles row of that movie: the first other movie loads in place.
		app.press("down");
		app.settle(1000);
		app.press("right", "ok");
		app.settle(1000);
		assertTrue(app.texts().contains("星际远航"));
		AllDetailPageActivity page = (AllDetailPageActivity) app.top();
		// Back walks the visited titles back, then leaves.
		app.press("back");
		app.settle(1000);
		assertTrue(app.texts().contains("山河故人"));
		app.press("back");
		app.settle(1000);
		assertTrue(app.texts().contains("长安十二时辰"));
		assertTrue(page == app.top());
		app.press("back");
		assertNotNull(app.waitFor(HomePageActivity.class, 2000));
	}

	@Test
	public void anOfflineItemSaysSoAndOkLeaves() {
		openHotTile(6);
		app.settle(1000);
		assertTrue(app.texts().contains(app.top().getString(R.string.detail_error_outLine)));
		app.press("ok");
		assertNotNull(app.waitFor(HomePageActivity.class, 2000));
	}

	@Test
	public void aFailedLoadSaysTheNetworkFailed() {
		app.press("right", "right", "right", "right");
		app.server.stop();
		app.press("ok");
		app.settle(2000);
		assertTrue(app.texts().contains(app.top().getString(R.string.error_noNetwork)));
		app.press("ok");
		assertNotNull(app.waitFor(HomePageActivity.class, 2000));
	}
}
