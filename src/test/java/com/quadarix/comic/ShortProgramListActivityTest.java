package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quadarix.AppDriver;
import com.quadarix.baseView.MVPauseView;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppSettings;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The short video and MV page, opened from Home's mv tile, with the content stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ShortProgramListActivityTest {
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

	/** Home's category tiles: down to the first row, down to the second, right twice to mv. */
	private void openMv() {
		app.press("down", "down", "right", "right", "ok");
		assertNotNull(app.waitFor(ShortProgramListActivity.class, 3000));
		app.settle(1000);
	}

	private ShortProgramListActivity page() {
		return (ShortProgramListActivity) app.top();
	}

	private static String shown(View text) {
		return ((TextView) text).getText().toString();
	}

	@Test
	public void theStationPlaysMovesOnAndOkPlaysFullScreen() {
		openMv();
		// The first tag's list shows as the page opens.
		assertTrue(app.texts().containsAll(Arrays.asList("热门", "歌手", "电台", "大鱼", "化身孤岛的鲸")));
		// The station tag: its stations, the station's programmes and the small player.
		app.press("right", "right");
		app.settle(1000);
		assertTrue(app.texts().containsAll(Arrays.asList("热歌台", "新歌台", "大鱼", "化身孤岛的鲸")));
		// Down to the stations: OK plays the next programme, MENU turns random play on.
		app.press("down", "down", "ok");
		String playing = shown(page().mvPanel.getChildAt(1));
		assertTrue(playing.equals("大鱼") || playing.equals("化身孤岛的鲸"));
		assertEquals("the small player shows what the station plays", playing, shown(page().mvStationView.getChildAt(1)));
		app.press("menu");
		assertEquals(1, AppSettings.getInstance().getCurrentMode());

		// Up to the tags, down to the small player: OK plays it full screen, Back comes back.
		app.press("up", "down", "ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 2000));
		assertEquals(playing.equals("大鱼") ? "v1" : "v2", ActivityHelper.getInstance().topParams().sid);
		app.press("back", "back");
		assertNotNull(app.waitFor(ShortProgramListActivity.class, 2000));
	}

	@Test
	public void aSubjectListsAndOkPlaysItsFirstItem() {
		openMv();
		// The subject tag lists the MV subjects; OK plays the chosen subject's first item.
		app.press("right", "right", "right");
		app.settle(1000);
		assertTrue(app.texts().contains("深海之声"));
		app.press("down", "ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 2000));
		assertEquals("v3", ActivityHelper.getInstance().topParams().sid);
		// Back closes the player's tip; the player goes on, its list the subject's.
		app.press("back");
		app.settle(1000);
		assertTrue(app.top() instanceof TVPlayActivity);
		assertEquals(1, ((MVPauseView) app.top().findViewById(R.id.mvpauseview)).getCount());
	}

	@Test
	public void aSubjectWhoseOnlyItemFailsEndsInThePlayError() {
		// The decoder can open none of the item's streams.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		openMv();
		app.press("right", "right", "right");
		app.settle(1000);
		app.press("down", "ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 2000));
		app.press("back");
		app.settle(5000);
		assertTrue(app.texts().toString(), app.texts().contains("抱歉！播放失败，请稍后再试。"));
	}

	@Test
	public void aSingerListsAndOkPlaysTheirFirstSong() {
		openMv();
		app.press("right");
		app.settle(1000);
		assertTrue(app.texts().contains("周深"));
		app.press("down", "ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 2000));
		assertEquals("v1", ActivityHelper.getInstance().topParams().sid);
		// Back closes the player's tip; OK shows the player's list: the singer's two songs.
		app.press("back");
		app.settle(1000);
		app.press("ok");
		app.settle(1000);
		assertEquals(2, ((MVPauseView) app.top().findViewById(R.id.mvpauseview)).getCount());
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("大鱼", "化身孤岛的鲸")));
	}

	@Test
	public void theFavouritesTabListsWhatWasCollected() throws Exception {
		// The page has no collect key: the user's favourite is made at the stand-in, as elsewhere.
		try (InputStream in = new URL(app.server.base() + "/api/collect_addUrl?uid=" + AppSettings.getInstance().getUserId()
				+ "&sid=v2&token=" + AppSettings.getInstance().getUserToken()).openStream()) {
			in.readAllBytes();
		}
		openMv();
		app.press("right", "right", "right", "right");
		app.settle(1000);
		assertTrue(app.texts().contains("化身孤岛的鲸"));
		// OK plays the collected item.
		app.press("down", "ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 2000));
		assertEquals("v2", ActivityHelper.getInstance().topParams().sid);
	}

	@Test
	public void aStationWithNoItemsPlaysNothing() {
		openMv();
		app.press("right", "right", "down", "down", "right");
		app.settle(4000);
		assertTrue(page().programPage.items.isEmpty());
		assertTrue(app.top() instanceof ShortProgramListActivity);
		// Back to the first station: its programmes show again.
		app.press("left");
		app.settle(1000);
		assertTrue(app.texts().containsAll(Arrays.asList("大鱼", "化身孤岛的鲸")));
	}

	@Test
	public void aFailedLoadLeavesThePageWithoutTags() {
		app.press("down", "down", "right", "right");
		app.server.stop();
		app.press("ok");
		assertNotNull(app.waitFor(ShortProgramListActivity.class, 2000));
		app.settle(1000);
		assertFalse(app.texts().contains("电台"));
		app.press("back");
		assertNotNull(app.waitFor(HomePageActivity.class, 2000));
	}
}
