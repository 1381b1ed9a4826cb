package com.quadarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.comic.StartActivity;
import com.quadarix.stub.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start, not a test (it asserts nothing, and its name keeps it out of the test run):
 * starts the content stand-in, launches StartActivity on a 1280x720 screen, presses the keys of
 * -Dkeys (up, down, left, right, ok, back, menu; wait lets the app run on), and after the launch
 * and each key prints the top page's visible texts and saves a screenshot in target/start/.
 *
 *     mvn -q -B test -Dtest=StartRun -Dkeys=down,ok,wait,back
 *
 * Robolectric opens no activity by itself: the pages the app starts and finishes are driven here,
 * as the device would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
	private final ArrayList<ActivityController<? extends Activity>> pages = new ArrayList<>();
	private final HashSet<ActivityController<? extends Activity>> paused = new HashSet<>();
	private final File shots = new File("target/start");
	private final long waitMs = Long.getLong("wait", 3000);

	@Test
	public void run() throws Exception {
		ContentServer server = new ContentServer(Integer.getInteger("content.port", 18080));
		server.start();
		try {
			shots.mkdirs();
			pages.add(Robolectric.buildActivity(StartActivity.class).setup());
			settle(waitMs);
			show(0, "launch");
			String[] keys = System.getProperty("keys", "").split(",");
			for (int i = 0; i < keys.length && !pages.isEmpty(); i++) {
				String key = keys[i].trim();
				if (key.isEmpty()) continue;
				if (!key.equals("wait")) press(key);
				settle(key.equals("wait") ? waitMs : waitMs / 2);
				show(i + 1, key);
			}
		} finally {
			server.stop();
		}
	}

	private static int keyCode(String key) {
		switch (key) {
		case "up": return KeyEvent.KEYCODE_DPAD_UP;
		case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "ok": return KeyEvent.KEYCODE_DPAD_CENTER;
		case "back": return KeyEvent.KEYCODE_BACK;
		case "menu": return KeyEvent.KEYCODE_MENU;
		default: throw new IllegalArgumentException("unknown key " + key);
		}
	}

	/** A shown dialog takes the key, as its window has the focus; else the top page. */
	private void press(String key) {
		int code = keyCode(key);
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent event = new KeyEvent(action, code);
			Dialog dialog = shownDialog();
			if (dialog != null) dialog.dispatchKeyEvent(event);
			else if (!pages.isEmpty()) top().dispatchKeyEvent(event);
			settle(100);
		}
	}

	/** Runs the main looper for ms of app time, at about real speed so answers from the network arrive. */
	private void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			followPages();
		}
	}

	/** Opens the pages the app started and closes the ones it finished; the page below comes back. */
	private void followPages() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (!pages.isEmpty() && !top().isFinishing()) paused.add(pages.get(pages.size() - 1).pause());
			try {
				Class<? extends Activity> page = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				pages.add(Robolectric.buildActivity(page, next).setup());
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

	private Activity top() {
		return pages.get(pages.size() - 1).get();
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private void show(int step, String key) throws Exception {
		if (pages.isEmpty()) {
			System.out.println("== " + step + " " + key + ": the app has exited");
			return;
		}
		System.out.println("== " + step + " " + key + ": " + top().getClass().getSimpleName());
		View page = top().getWindow().getDecorView();
		printTexts(page);
		Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		page.draw(canvas);
		Dialog dialog = shownDialog();
		if (dialog != null) {
			View box = dialog.getWindow().getDecorView();
			System.out.println("  [dialog]");
			printTexts(box);
			canvas.translate((page.getWidth() - box.getWidth()) / 2f, (page.getHeight() - box.getHeight()) / 2f);
			box.draw(canvas);
		}
		File file = new File(shots, String.format("step-%02d-%s.png", step, key));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  screenshot: " + file.getPath());
	}

	private static void printTexts(View view) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
