package com.quadarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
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
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app as a user does, for the start command and the tests: the content stand-in on
 * 127.0.0.1:18080 (the port the URL strings name), StartActivity launched, D-pad keys pressed on
 * the shown dialog or the top page, and the pages the app starts and finishes followed, as the
 * device would (Robolectric opens no activity by itself). Likewise the services the app starts run
 * (created and given each start command) until the app stops them or the driver stops; a started
 * page that names no class of the app (the package installer) is a system page, noted in
 * systemPages. The device's received-bytes counter counts what the content stand-in has sent. The
 * device's decoder is Robolectric's MediaPlayer: it reads each stream on this machine that it is
 * given, and is told that every stream is a 60 s clip.
 */
public class AppDriver {
	public final ContentServer server;
	private final ArrayList<ActivityController<? extends Activity>> pages = new ArrayList<>();
	private final HashSet<ActivityController<? extends Activity>> paused = new HashSet<>();
	private final ArrayList<ServiceController<? extends Service>> services = new ArrayList<>();
	private int startId = 0;
	/** The started intents that named no class of the app, in order. */
	public final List<Intent> systemPages = new ArrayList<>();

	public AppDriver() throws Exception {
		server = new ContentServer(Integer.getInteger("content.port", 18080));
		server.start();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
			readStream(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		pages.add(Robolectric.buildActivity(StartActivity.class).setup());
	}

	/** As the device's decoder does, reads the stream it is given (those on this machine), so the traffic is counted. */
	private static void readStream(DataSource source) {
		try {
			Field field = DataSource.class.getDeclaredField("dataSource");
			field.setAccessible(true);
			String url = (String) field.get(source);
			if (url.startsWith("http://127.0.0.1:")) {
				URLConnection connection = new URL(url).openConnection();
				connection.setReadTimeout(5000);
				try (InputStream in = connection.getInputStream()) {
					in.readAllBytes();
				}
			}
		} catch (ReflectiveOperationException | IOException e) {
			// a stream that can't be read plays as the clip all the same
		}
	}

	public void stop() {
		while (!pages.isEmpty()) {
			ActivityController<? extends Activity> page = pages.remove(pages.size() - 1);
			if (!paused.remove(page)) page.pause();
			page.stop().destroy();
		}
		while (!services.isEmpty()) services.remove(services.size() - 1).destroy();
		server.stop();
	}

	public static int keyCode(String key) {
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

	/**
	 * Presses each key (down and up) on the shown dialog, else the top page, and lets the app run 500 ms after each.
	 * As on a device, the release goes only to the window that took the press, if it still has the focus.
	 */
	public void press(String... keys) {
		for (String key : keys) {
			Object target = null;
			for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
				KeyEvent event = new KeyEvent(action, keyCode(key));
				Dialog dialog = shownDialog();
				Object focused = dialog != null ? dialog : top();
				if (action == KeyEvent.ACTION_DOWN) target = focused;
				if (focused == target && dialog != null) dialog.dispatchKeyEvent(event);
				else if (focused == target && focused != null) top().dispatchKeyEvent(event);
				settle(100);
			}
			settle(400);
		}
	}

	/** Runs the main looper for ms of app time, at about real speed so that answers from the network arrive. */
	public void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
			ShadowTrafficStats.setTotalRxBytes((int) ContentServer.sent.get());
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			followServices();
			followPages();
		}
	}

	/** Lets the app run until the top page is of the given class, at most ms; returns it, or null. */
	public <T extends Activity> T waitFor(Class<T> page, long ms) {
		for (long t = 0; t < ms; t += 100) {
			if (!pages.isEmpty() && page.isInstance(top())) return page.cast(top());
			settle(100);
		}
		return null;
	}

	/** Runs the services the app started (a running one gets the new start command) and destroys the ones it stopped. */
	private void followServices() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			ServiceController<? extends Service> service = service(next);
			if (service != null) {
				service.withIntent(next).startCommand(0, ++startId);
				continue;
			}
			try {
				Class<? extends Service> type = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
				services.add(Robolectric.buildService(type, next).create().startCommand(0, ++startId));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = service(next);
			if (service != null && services.remove(service)) service.destroy();
		}
	}

	private ServiceController<? extends Service> service(Intent intent) {
		for (ServiceController<? extends Service> service : services)
			if (service.get().getClass().getName().equals(intent.getComponent().getClassName())) return service;
		return null;
	}

	/** Opens the pages the app started and closes the ones it finished; the page below comes back. */
	private void followPages() {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			Class<? extends Activity> page;
			try {
				page = Class.forName(next.getComponent() != null ? next.getComponent().getClassName() : "").asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				systemPages.add(next);
				continue;
			}
			if (!pages.isEmpty() && !top().isFinishing()) paused.add(pages.get(pages.size() - 1).pause());
			pages.add(Robolectric.buildActivity(page, next).setup());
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

	/** The top page, or null once the app has exited. */
	public Activity top() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1).get();
	}

	public static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The visible texts of the top page and of a shown dialog, in view order. */
	public List<String> texts() {
		ArrayList<String> texts = new ArrayList<>();
		if (top() != null) collectTexts(top().getWindow().getDecorView(), texts);
		if (shownDialog() != null) collectTexts(shownDialog().getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Draws the top page, with a shown dialog centred over it, into a PNG file. */
	public void screenshot(File file) throws IOException {
		View page = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		page.draw(canvas);
		Dialog dialog = shownDialog();
		if (dialog != null) {
			View box = dialog.getWindow().getDecorView();
			canvas.translate((page.getWidth() - box.getWidth()) / 2f, (page.getHeight() - box.getHeight()) / 2f);
			box.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
