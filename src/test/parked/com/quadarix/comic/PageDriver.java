package com.quadarix.comic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.quadarix.stub.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app as a user does, for the list screens' tests: the content stand-in on a catalogue
 * with twelve more films (so that lists page) and an empty tag, StartActivity launched, keys
 * pressed on the top page, and the pages the app starts and finishes followed.
 */
class PageDriver {
	final ContentServer server;
	private final ArrayList<ActivityController<? extends Activity>> pages = new ArrayList<>();
	private final HashSet<ActivityController<? extends Activity>> paused = new HashSet<>();

	PageDriver() throws Exception {
		JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(new File("stubs/catalogue.json").toPath()), StandardCharsets.UTF_8));
		JSONArray programs = catalogue.getJSONArray("programs");
		JSONObject film = programs.getJSONObject(0);
		for (int i = 1; i <= 12; i++) {
			programs.put(new JSONObject(film.toString()).put("sid", "mx" + i).put("title", "影片" + i)
					.put("filters", new JSONObject().put("area", "us").put("year", "2020").put("tag", "drama")));
		}
		JSONArray movieTags = catalogue.getJSONArray("sites").getJSONObject(0).getJSONArray("children");
		movieTags.put(new JSONObject().put("name", "空").put("code", "none").put("type", 0));
		movieTags.put(new JSONObject().put("name", "筛选").put("code", "retrieval").put("type", 2));
		File file = new File("target/lists-catalogue.json");
		Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("content.catalogue", file.getPath());
		server = new ContentServer(18080);
		server.start();
		pages.add(Robolectric.buildActivity(StartActivity.class).setup());
		settle(4000);
	}

	void stop() {
		server.stop();
		System.clearProperty("content.catalogue");
	}

	Activity top() {
		return pages.get(pages.size() - 1).get();
	}

	/** Presses each key (up, down, left, right, ok, back) on the top page, letting the app run after each. */
	void press(String... keys) {
		for (String key : keys) {
			int code = key.equals("up") ? KeyEvent.KEYCODE_DPAD_UP : key.equals("down") ? KeyEvent.KEYCODE_DPAD_DOWN
					: key.equals("left") ? KeyEvent.KEYCODE_DPAD_LEFT : key.equals("right") ? KeyEvent.KEYCODE_DPAD_RIGHT
					: key.equals("ok") ? KeyEvent.KEYCODE_DPAD_CENTER : KeyEvent.KEYCODE_BACK;
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			settle(600);
		}
	}

	/** From Home: down to the category tiles, right to the tile, OK. */
	void openTile(int tile) {
		HomePageActivity home = (HomePageActivity) top();
		for (int i = 0; i < 6 && !home.pageView.categoryFocused; i++) {
			press("down");
		}
		for (int i = 0; i < tile; i++) {
			press("right");
		}
		press("ok");
		settle(1500);
	}

	/** Runs the main looper for ms of app time at about real speed, so that answers arrive. */
	void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			follow();
		}
	}

	private void follow() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (!pages.isEmpty() && !top().isFinishing()) paused.add(pages.get(pages.size() - 1).pause());
			try {
				pages.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (int i = pages.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> page = pages.get(i);
			if (page.get().isFinishing()) {
				pages.remove(i);
				if (!paused.remove(page)) page.pause();
				page.stop().destroy();
			}
		}
		if (!pages.isEmpty() && paused.remove(pages.get(pages.size() - 1))) pages.get(pages.size() - 1).resume();
	}
}
