package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.data.ActorProgram;
import com.quadarix.helper.RequestHelper;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J5: the filter list, from the film list's filter tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RetrievalListTest {
	private PageDriver app;

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void aFilterNarrowsTheResultsPagesLoadAndOkOpensTheDetail() throws Exception {
		app = new PageDriver();
		app.openTile(2);
		app.press("right", "right", "right", "ok");
		app.settle(1500);
		RetrievalListActivity page = (RetrievalListActivity) app.top();
		RequestHelper helper = RequestHelper.getInstance(page);
		assertEquals(2, helper.getPlayProgramList().pageCount);
		// The side list's first filter is the area: its first value is China.
		app.press("ok");
		app.settle(1000);
		ArrayList items = helper.getRetrievalPage(1).items;
		assertEquals(2, items.size());
		for (Object o : items) {
			assertTrue(((ActorProgram) o).sid.equals("m1") || ((ActorProgram) o).sid.equals("m3"));
		}
		assertEquals(1, page.totalEpisodes);
		// The next value, the United States, holds thirteen films: two pages, the second loaded on scroll.
		app.press("ok");
		assertEquals(2, page.totalEpisodes);
		app.press("right", "down", "right", "right", "right", "right", "right");
		assertTrue(helper.getRetrievalPage(2) != null);
		app.press("ok");
		assertTrue(app.top() instanceof AllDetailPageActivity);
	}
}
