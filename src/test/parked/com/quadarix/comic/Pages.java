package com.quadarix.comic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: runs the app's pages as the device would (as the README's start does) and presses keys. */
class Pages {
	private final ArrayList<ActivityController<? extends Activity>> pages = new ArrayList<>();
	HomePageActivity home;

	/** Launches the app and waits for Home; then opens mode from Home as its tile does. */
	BaseActivity fromHome(int mode, PlayInfo info) throws Exception {
		pages.add(Robolectric.buildActivity(StartActivity.class).setup());
		if (!waitFor(() -> top() instanceof HomePageActivity, 15000)) throw new AssertionError("no Home");
		home = (HomePageActivity) top();
		settle(2000);
		ActivityHelper.getInstance().startMode((BaseActivity) top(), mode, info == null ? new PlayInfo() : info);
		settle(500);
		return (BaseActivity) top();
	}

	Activity top() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1).get();
	}

	/** Presses and releases each key (up, down, left, right, ok, back) on a shown dialog, else the top page. */
	void press(String... keys) {
		for (String key : keys) {
			int code = key.equals("up") ? KeyEvent.KEYCODE_DPAD_UP : key.equals("down") ? KeyEvent.KEYCODE_DPAD_DOWN
					: key.equals("left") ? KeyEvent.KEYCODE_DPAD_LEFT : key.equals("right") ? KeyEvent.KEYCODE_DPAD_RIGHT
					: key.equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_DPAD_CENTER;
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing()) dialog.dispatchKeyEvent(new KeyEvent(action, code));
				else top().dispatchKeyEvent(new KeyEvent(action, code));
				settle(100);
			}
			settle(300);
		}
	}

	boolean waitFor(Callable<Boolean> done, long ms) throws Exception {
		for (long t = 0; t < ms; t += 50) {
			if (done.call()) return true;
			settle(50);
		}
		return done.call();
	}

	/** Runs the main looper at about real speed, opening the pages started and closing the finished ones. */
	void settle(long ms) {
		for (long t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				try {
					pages.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			for (int i = pages.size() - 1; i >= 0; i--) {
				if (pages.get(i).get().isFinishing()) pages.remove(i).pause().stop().destroy();
			}
		}
	}
}
