package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J7: search, from Home's search tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SearchPageTest {
	private PageDriver app;

	@Before
	public void setUp() throws Exception {
		app = new PageDriver();
		app.openTile(0);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private SearchPageActivity page() {
		return (SearchPageActivity) app.top();
	}

	/** Right until the focus leaves the keyboard for the list beside it. */
	private void toList() {
		for (int i = 0; i < 10 && page().activeView == page().searchInput; i++) {
			app.press("right");
		}
	}

	@Test
	public void aHotKeywordFillsTheBoxAndOkOnAResultOpensTheDetail() {
		toList();
		app.press("ok");
		app.settle(1000);
		assertEquals("长安", page().keyword);
		assertEquals(View.VISIBLE, page().suggestView.getVisibility());
		app.press("ok");
		assertTrue(app.top() instanceof AllDetailPageActivity);
	}

	@Test
	public void typedLettersWithoutResultShowTheSuggestions() {
		app.press("ok", "ok");
		app.settle(1000);
		assertFalse(page().keyword.isEmpty());
		assertFalse(page().keyword.contains(" "));
		assertEquals(View.VISIBLE, page().noResultView.getVisibility());
		toList();
		app.press("ok");
		assertTrue(app.top() instanceof AllDetailPageActivity);
	}
}
