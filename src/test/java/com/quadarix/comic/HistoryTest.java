package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadarix.AppDriver;
import com.quadarix.data.HistoryRecord;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ResultCallback;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** History, favourites and messages, from Home's history tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HistoryTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		app.settle(2500);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private void openHistory() {
		app.press("down", "ok");
		assertNotNull(app.waitFor(HistoryActivity.class, 3000));
		app.settle(1500);
	}

	/** Makes the film m1 (Home's third hot tile) a favourite on its detail page, and goes back to Home. */
	private void collectTheFilm() {
		app.press("right", "right", "ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.settle(1000);
		app.press("up", "ok", "back");
		assertNotNull(app.waitFor(HomePageActivity.class, 2000));
	}

	@Test
	public void historyAndFavouritesListDeleteAndMessagesShow() {
		RequestHelper helper = RequestHelper.getInstance(app.top());
		ResultCallback none = state -> { };
		for (String sid : new String[] { "m1", "t1" }) {
			HistoryRecord record = new HistoryRecord();
			record.sid = sid;
			record.episodeSid = sid;
			helper.requestHistoryUpload(record, none);
			app.settle(300);
		}
		// The history as Home's next load would bring it.
		helper.requestHistory(none);
		app.settle(500);
		collectTheFilm();
		openHistory();
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("山河故人", "长安十二时辰")));
		// Edit, then OK on the first record deletes it here and on the server (the focused record
		// shows the delete mark in place of its title).
		app.press("down", "up", "ok", "down", "ok");
		app.settle(500);
		assertFalse(app.texts().toString(), app.texts().contains("长安十二时辰"));
		helper.requestHistory(none);
		app.settle(1000);
		assertEquals(1, helper.getLiveChannelList().size());
		// Clear empties the list and the server's; the tabs take the focus: the film favourites.
		app.press("up", "right", "ok");
		app.settle(500);
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.history_empty).getVisibility());
		helper.requestHistory(none);
		app.settle(1000);
		assertEquals(0, helper.getLiveChannelList().size());
		app.press("right");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().contains("山河故人"));
		assertFalse(app.texts().toString(), app.texts().contains("长安十二时辰"));
		app.press("down", "ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		app.press("back");
		assertNotNull(app.waitFor(HistoryActivity.class, 2000));
		app.press("up", "up", "right", "right", "right", "right");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().contains("欢迎  欢迎使用"));
	}

	@Test
	public void anEmptyHistoryShowsTheEmptyViewAndAFilmCollectedBeforeShowsUnderFavourites() {
		collectTheFilm();
		openHistory();
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.history_empty).getVisibility());
		app.press("right");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().contains("山河故人"));
	}
}
