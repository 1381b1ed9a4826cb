package com.quadarix.comic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadarix.AppDriver;
import com.quadarix.stub.MiddlewareService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A Home tile opens its page and Back comes back; Back on Home asks to exit, and OK exits with the exit log. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeTest {
	AppDriver app;

	@Before
	public void start() throws Exception {
		app = new AppDriver();
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		app.settle(1000);
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void aTileOpensItsPageAndBackReturnsHome() {
		app.press("down", "right", "ok");
		assertNotNull(app.waitFor(ProgramListActivity.class, 2000));
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().contains("山河故人"));
		app.press("back");
		assertNotNull(app.waitFor(HomePageActivity.class, 1000));
	}

	@Test
	public void backAsksToExitAndOkExitsWithTheExitLog() {
		// Clearing first means earlier entries can't match, and an empty list means the exit log
		// hasn't arrived.
		MiddlewareService.logs.clear();
		app.press("back");
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("确定要退出吗？", "退出", "取消")));
		assertTrue(app.top() instanceof HomePageActivity);
		app.press("ok");
		// The log arrives later, so this waits up to 20 rounds of 100 ms.
		for (int i = 0; i < 20 && MiddlewareService.logs.isEmpty(); i++) app.settle(100);
		// Null means no activity is left on top, so the app has closed.
		assertNull(app.top());
		assertTrue(MiddlewareService.logs.toString(), MiddlewareService.logs.get(0).startsWith("exit-"));
	}
}
