package com.quadarix;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test (it asserts nothing, and its name keeps it out of the test run):
 * starts the content stand-in, launches StartActivity on a 1280x720 screen, presses the keys of
 * -Dkeys (up, down, left, right, ok, back, menu; wait lets the app run on), and after the launch
 * and each key prints the system pages the app started (the installer), the top page's visible
 * texts, and saves a screenshot in target/start/.
 *
 *     mvn -q -B test -Dtest=StartRun -Dkeys=down,ok,wait,back
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
	private final File shots = new File("target/start");
	private final long waitMs = Long.getLong("wait", 3000);

	@Test
	public void run() throws Exception {
		shots.mkdirs();
		AppDriver app = new AppDriver();
		try {
			app.settle(waitMs);
			show(app, 0, "launch");
			String[] keys = System.getProperty("keys", "").split(",");
			for (int i = 0; i < keys.length && app.top() != null; i++) {
				String key = keys[i].trim();
				if (key.isEmpty()) continue;
				if (key.equals("wait")) app.settle(waitMs);
				else app.press(key);
				show(app, i + 1, key);
			}
		} finally {
			app.stop();
		}
	}

	private void show(AppDriver app, int step, String key) throws Exception {
		for (Intent page : app.systemPages) System.out.println("== system page: " + page.getAction() + " " + page.getType() + " " + page.getData());
		app.systemPages.clear();
		if (app.top() == null) {
			System.out.println("== " + step + " " + key + ": the app has exited");
			return;
		}
		System.out.println("== " + step + " " + key + ": " + app.top().getClass().getSimpleName());
		for (String text : app.texts()) System.out.println("  " + text);
		File file = new File(shots, String.format("step-%02d-%s.png", step, key));
		app.screenshot(file);
		System.out.println("  screenshot: " + file.getPath());
	}
}
