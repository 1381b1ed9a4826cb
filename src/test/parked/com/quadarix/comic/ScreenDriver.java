package com.quadarix.comic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.data.PlayInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: runs the app from its launcher as the device would (the pages it starts are opened,
 * the ones it finishes closed), presses keys and opens a page the way a Home tile does.
 */
class ScreenDriver {
	final ArrayList<ActivityController<? extends Activity>> pages = new ArrayList<>();

	ScreenDriver start() {
		pages.add(Robolectric.buildActivity(StartActivity.class).setup());
		settle(6000);
		return this;
	}

	/** A Home tile posts its mode and PlayInfo to the page's handler. */
	void openFromHome(int mode, String sid, String name) {
		PlayInfo info = new PlayInfo();
		info.sid = sid;
		info.name = name;
		new HomePageHandler((HomePageActivity) top()).handleMessage(Message.obtain(null, mode, info));
		settle(3000);
	}

	void press(int code) {
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, code);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) dialog.dispatchKeyEvent(event);
			else top().dispatchKeyEvent(event);
			settle(100);
		}
		settle(1500);
	}

	/** Runs the main looper for ms of app time, at about real speed so the stand-in's answers arrive. */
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
					pages.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup());
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			for (int i = pages.size() - 1; i >= 0; i--) {
				if (pages.get(i).get().isFinishing()) pages.remove(i).pause().stop().destroy();
			}
		}
	}

	Activity top() {
		return pages.get(pages.size() - 1).get();
	}

	/** The texts shown by the top page and by a shown dialog. */
	String texts() {
		StringBuilder out = new StringBuilder();
		collect(top().getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown()) return;
		if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
