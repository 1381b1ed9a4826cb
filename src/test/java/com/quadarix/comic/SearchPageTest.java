/*
 * Drives the search page through AppDriver key presses and checks what it shows. setUp lets the
 * app reach Home, moves down and left to the search tile, opens it and waits for
 * SearchPageActivity. Each test then walks the letter grid, the hot keywords or the results with
 * direction keys and asserts on app.texts() or on the page's own fields, and tearDown stops the
 * driver. Every key sequence counts its moves from the focus the page has once it has opened.
 */
package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

/** Search, from Home's search tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SearchPageTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		// Lets the start page reach Home before any key is pressed.
		app.settle(2500);
		app.press("down", "left", "ok");
		assertNotNull(app.waitFor(SearchPageActivity.class, 3000));
		// Gives the page's first content time to appear before the tests count keys from its
		// focus.
		app.settle(1000);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void typedLettersNarrowTheResultsAndOkOpensTheDetail() {
		// X (fourth row, last column): the titles whose initials start with x.
		app.press("down", "down", "down", "right", "right", "right", "right", "right", "ok");
		app.settle(500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("星际远航", "小城之春")));
		// J (second row, fourth column): the box shows XJ, and only xjyh is left.
		app.press("up", "up", "left", "left", "ok");
		app.settle(500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("XJ", "星际远航")));
		// 小城之春 must drop out: the second letter narrows the earlier X result rather than starting
		// a new search.
		assertFalse(app.texts().toString(), app.texts().contains("小城之春"));
		// From J the first rights stay in the grid and the last one moves onto the one remaining
		// result, which OK opens.
		app.press("right", "right", "right", "ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
	}

	@Test
	public void aHotKeywordFillsTheBox() {
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("长安", "大鱼", "星际")));
		// Six rights leave the letter grid for the hot keywords, and OK on the first one, 长安,
		// copies it into the box.
		app.press("right", "right", "right", "right", "right", "right", "ok");
		app.settle(500);
		assertEquals("长安", ((SearchPageActivity) app.top()).keyword);
		assertTrue(app.texts().toString(), app.texts().contains("长安十二时辰"));
	}

	@Test
	public void lettersWithoutResultShowTheSuggestions() {
		// OK twice on the first key types a pair of letters that matches no title.
		app.press("ok", "ok");
		app.settle(500);
		SearchPageActivity page = (SearchPageActivity) app.top();
		assertEquals(View.VISIBLE, page.noResultView.getVisibility());
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("没有找到相关内容，看看这些吧", "山河故人")));
		// Six rights reach the suggestions, and OK on the focused one opens its detail.
		app.press("right", "right", "right", "right", "right", "right", "ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
	}
}
