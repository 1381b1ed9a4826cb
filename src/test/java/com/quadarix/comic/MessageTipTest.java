package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quadarix.AppDriver;
import com.quadarix.helper.MessageNotifier;
import com.quadarix.helper.TipWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The messages polled from the server show in the tip window over the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MessageTipTest {
	AppDriver app;

	@Before
	public void start() throws Exception {
		// A fresh process: the polling and the tip window are made anew (earlier tests' app leaves them in statics).
		for (Class<?> c : new Class<?>[] {MessageNotifier.class, TipWindow.class}) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		app = new AppDriver();
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		app.settle(1000);
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void polledMessagesShowInTheTipWindow() {
		assertEquals(new ArrayList<String>(), tips());
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		for (int i = 0; i < 20 && tips().isEmpty(); i++) app.settle(100);
		assertEquals("[您有2条新消息：欢迎]", tips().toString());
		assertNotNull(app.waitFor(HomePageActivity.class, 100));
	}

	/** The texts of the windows added beside the pages' own. */
	ArrayList<String> tips() {
		ArrayList<String> texts = new ArrayList<>();
		ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews())
			if (view instanceof TextView && view.isShown()) texts.add(((TextView) view).getText().toString());
		return texts;
	}
}
