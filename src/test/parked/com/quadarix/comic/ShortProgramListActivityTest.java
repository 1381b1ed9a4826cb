package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J4: the short video and MV page, opened from Home's mv tile, with the content stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ShortProgramListActivityTest {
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

	private ShortProgramListActivity page() {
		return (ShortProgramListActivity) app.top();
	}

	@Test
	public void mvTagsListTheirPostersAndOkPlaysFullScreen() {
		app.openFromHome(2, "", "mv");
		assertTrue(app.top() instanceof ShortProgramListActivity);
		assertEquals("hot", page().currentItem.code);
		assertEquals(View.VISIBLE, page().posterList.getVisibility());

		app.press(KeyEvent.KEYCODE_DPAD_DOWN);
		app.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(app.top() instanceof TVPlayActivity);
		assertEquals("v1", ActivityHelper.getInstance().topParams().sid);
	}

	@Test
	public void aStationWithNoItemsPlaysNothing() {
		app.openFromHome(2, "", "mv");
		app.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(8, page().currentItem.kind);
		app.settle(4000);
		assertTrue(app.top() instanceof ShortProgramListActivity);
		assertTrue(page().programPage == null || page().programPage.items.isEmpty());
	}

	@Test
	public void aFailedLoadLeavesThePageWithoutTags() {
		server.stop();
		app.openFromHome(2, "", "mv");
		assertTrue(app.top() instanceof ShortProgramListActivity);
		assertNull(page().currentItem);
	}
}
