package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J3: the program list of a category, from Home's film tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ProgramListTest {
	private PageDriver app;

	@Before
	public void setUp() throws Exception {
		app = new PageDriver();
		app.openTile(2);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private ProgramListActivity page() {
		return (ProgramListActivity) app.top();
	}

	private String pageText() {
		return ((TextView) page().findViewById(R.id.program_list_page)).getText().toString();
	}

	@Test
	public void tagsLoadTheGridPagesAndOkOpensTheDetail() {
		assertEquals("hot", page().currentSite.code);
		assertEquals("1/2", pageText());
		app.press("down", "right", "right", "right", "right", "right");
		assertEquals(1, page().pageIndex);
		assertEquals("2/2", pageText());
		app.press("up", "right");
		app.settle(1000);
		assertEquals("new", page().currentSite.code);
		app.press("down", "ok");
		assertTrue(app.top() instanceof AllDetailPageActivity);
		app.press("back");
		assertTrue(app.top() instanceof ProgramListActivity);
	}

	@Test
	public void aTagWithoutProgramsShowsTheEmptyView() {
		app.press("right", "right");
		app.settle(1000);
		assertEquals("none", page().currentSite.code);
		assertEquals(View.VISIBLE, page().findViewById(R.id.program_list_empty).getVisibility());
		assertEquals("", pageText());
	}

	@Test
	public void aFailedLoadHidesTheLoadingAndLeavesTheGridEmpty() {
		app.server.stop();
		app.press("right");
		app.settle(2000);
		assertEquals(View.INVISIBLE, page().findViewById(R.id.list_loading).getVisibility());
		assertEquals(0, page().pageCount);
	}
}
