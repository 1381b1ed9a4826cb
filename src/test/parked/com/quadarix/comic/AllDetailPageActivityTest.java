package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.quadarix.data.ActorProgram;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;
import com.quadarix.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J6: the detail page, opened from Home, with the content stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AllDetailPageActivityTest {
	private ContentServer server;
	private final ScreenDriver app = new ScreenDriver();

	@Before
	public void setUp() throws Exception {
		server = new ContentServer(18080);
		server.start();
		app.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private AllDetailPageActivity page() {
		return (AllDetailPageActivity) app.top();
	}

	private boolean favourite(String sid) {
		StateChangeListener done = state -> { };
		RequestHelper.getInstance(app.top()).requestCollectState(sid, done);
		app.settle(1500);
		return RequestHelper.getInstance(app.top()).isFavorite();
	}

	@Test
	public void detailLoadsWalksSimilarTitlesAndPlaysTheEpisode() {
		app.openFromHome(4, "t1", "tv");
		assertTrue(app.top() instanceof AllDetailPageActivity);
		assertEquals("长安十二时辰", page().detailInfo.title);
		assertNotNull("a series shows the episode column", page().mainPanel);

		// The favourite button (the column's first row) adds, then removes; the stand-in follows.
		for (int i = 0; i < 4; i++) app.press(KeyEvent.KEYCODE_DPAD_UP);
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(favourite("t1"));
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(favourite("t1"));

		// A similar title and then an actor's work load in place; Back walks them back.
		new AllDetailPageResembleMovieListener(page()).onMovieSelected("m1");
		app.settle(2000);
		assertEquals("山河故人", page().detailInfo.title);
		assertNotNull("a movie shows the movie column", page().extraPanel);
		ActorProgram work = new ActorProgram();
		work.sid = "m3";
		work.contentType = "movie";
		new AllDetailPageActorListener(page()).onProgramSelected(work);
		app.settle(2000);
		assertEquals("m3", page().detailInfo.sid);
		app.press(KeyEvent.KEYCODE_BACK);
		assertEquals("m1", page().currentId);
		app.press(KeyEvent.KEYCODE_BACK);
		assertEquals("长安十二时辰", page().detailInfo.title);

		// Play opens the player at the first episode.
		new EpisodeSelectHandler(page()).onPlayClick();
		app.settle(2000);
		assertTrue(app.top() instanceof TVPlayActivity);
		assertEquals("t1_1", ActivityHelper.getInstance().topParams().sid);
	}

	@Test
	public void anOfflineItemSaysSoAndBackLeaves() {
		app.openFromHome(4, "gone", "movie");
		assertTrue(app.texts().contains(app.top().getString(R.string.detail_error_outLine)));
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(app.top() instanceof HomePageActivity);
	}

	@Test
	public void aFailedLoadSaysTheNetworkFailed() {
		server.stop();
		app.openFromHome(4, "t1", "tv");
		assertTrue(app.texts().contains(app.top().getString(R.string.error_noNetwork)));
	}
}
