package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.AppDriver;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The filter list, from the film list's filter tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RetrievalListTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		app.settle(2500);
		app.press("down", "right", "ok");
		app.waitFor(ProgramListActivity.class, 3000);
		app.settle(1000);
		app.press("right", "right", "ok");
		assertNotNull(app.waitFor(RetrievalListActivity.class, 3000));
		app.settle(1000);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** A view's box on the screen. */
	private static Rect box(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	@Test
	public void aFilterNarrowsTheResultsPagesLoadAndOkOpensTheDetail() {
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("1/2", "山河故人", "星际远航")));
		// The sort row's first sort and the side list's first value both read: they don't overlap.
		ViewGroup sorts = (ViewGroup) app.top().findViewById(R.id.retrieval_poster_list);
		ViewGroup sides = (ViewGroup) app.top().findViewById(R.id.retrieval_side_list);
		assertFalse(Rect.intersects(box(sorts.getChildAt(0)), box(sides.getChildAt(0))));
		// The side list's first filter is the area: its first value is China, fourteen films.
		app.press("ok");
		app.settle(500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("中国", "1/2", "山河故人", "小城之春")));
		assertFalse(app.texts().toString(), app.texts().contains("星际远航"));
		// Right to the sort row, right to the newest first, OK: the 2015 film leaves the first page.
		app.press("right", "right", "ok");
		app.settle(500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("1/2", "影片1")));
		assertFalse(app.texts().toString(), app.texts().contains("山河故人"));
		// Right into the programs, then past the fifth column: page 2 loads in the same order.
		app.press("right", "right", "right", "right", "right", "right");
		app.settle(500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("2/2", "影片12", "山河故人", "小城之春")));
		// Up returns to the sort row, OK there starts again at page 1; right, OK opens a film.
		app.press("up", "ok");
		app.settle(500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("1/2", "影片1")));
		app.press("right", "ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
	}

	@Test
	public void filtersThatMatchNothingShowTheEmptyView() {
		// The United States: one film; then 2015 as well: none.
		app.press("ok", "ok");
		app.settle(500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("美国", "1/1", "星际远航")));
		app.press("down", "ok");
		app.settle(500);
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.retrieval_empty).getVisibility());
		assertFalse(app.texts().toString(), app.texts().contains("星际远航"));
	}
}
