package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.AppDriver;
import com.quadarix.helper.ActivityHelper;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The program list of a category, from Home's film tile. */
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

	/** Boxes drawn over the tag bar's row: the focus marks. */
	private static int marks(View view, Rect row) {
		Rect box = new Rect();
		int count = view.isShown() && view.getBackground() instanceof ColorDrawable && view.getGlobalVisibleRect(box) && row.contains(box) ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			count += marks(((ViewGroup) view).getChildAt(i), row);
		return count;
	}

	@Test
	public void anEmptyTagKeepsTheFocusOnTheTagsUnderOneMark() {
		// The variety list, whose second tag holds no programme.
		app.press("back");
		app.press("right", "right", "right", "right", "ok");
		app.waitFor(ProgramListActivity.class, 3000);
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("综艺", "歌手之夜")));
		app.press("right");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().contains("暂无节目"));
		Rect row = new Rect();
		app.top().findViewById(R.id.program_list_tabs).getGlobalVisibleRect(row);
		assertEquals(1, marks(app.top().getWindow().getDecorView(), row));
		// Down leaves the focus on the tags: Left goes back to the first tag.
		app.press("down", "left");
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().contains("歌手之夜"));
	}

	@Test
	public void okOnAListWhoseCategoryIsNotInTheSiteTreeKeepsThePage() {
		// The cartoon list, under the film tile: the site tree holds no such category.
		app.press("back", "down", "ok");
		assertEquals("comic", ActivityHelper.getInstance().topParams().name);
		ProgramListActivity page = app.waitFor(ProgramListActivity.class, 3000);
		app.settle(1000);
		app.press("ok");
		assertSame(page, app.top());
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
