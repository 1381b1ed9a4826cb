package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.quadarix.AppDriver;

import java.util.Arrays;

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
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		app.settle(2500);
		app.press("down", "right", "ok");
		app.waitFor(ProgramListActivity.class, 3000);
		app.settle(1000);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void tagsLoadTheGridPagesAndOkOpensTheDetail() {
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("电影", "1/1", "热门", "最新", "筛选", "山河故人", "星际远航")));
		// The next tag holds fourteen films: two pages.
		app.press("right");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("1/2", "山河故人", "小城之春")));
		assertFalse(app.texts().toString(), app.texts().contains("星际远航"));
		app.press("down", "right", "right", "right", "right", "right");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("2/2", "影片12")));
		assertFalse(app.texts().toString(), app.texts().contains("山河故人"));
		// Up from the grid's top row returns to the tags: back to the first.
		app.press("up", "left");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("1/1", "星际远航")));
		app.press("down", "ok");
		assertTrue(app.waitFor(AllDetailPageActivity.class, 3000) != null);
		app.press("back");
		assertTrue(app.waitFor(ProgramListActivity.class, 2000) != null);
		app.press("back");
		assertTrue(app.waitFor(HomePageActivity.class, 2000) != null);
	}

	@Test
	public void aFailedLoadHidesTheLoadingAndClearsTheGrid() {
		// The series list, whose second tag has not been loaded yet.
		app.press("back");
		app.press("right", "ok");
		app.waitFor(ProgramListActivity.class, 3000);
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("电视剧", "长安十二时辰")));
		app.server.stop();
		app.press("right");
		app.settle(1000);
		assertEquals(View.INVISIBLE, app.top().findViewById(R.id.list_loading).getVisibility());
		assertFalse(app.texts().toString(), app.texts().contains("长安十二时辰"));
		assertFalse(app.texts().toString(), app.texts().contains("北京人在纽约"));
	}
}
