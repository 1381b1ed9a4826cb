package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quadarix.AppDriver;
import com.quadarix.stub.MiddlewareService;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start shows the version, logs in and opens Home; a newer version is offered with its three choices, and OK downloads it; without the server, three failed logins end in the no-network dialog and the exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartTest {
	AppDriver app;

	@Before
	public void start() throws Exception {
		app = new AppDriver();
	}

	@After
	public void stop() {
		app.stop();
		MiddlewareService.version = "1.0";
	}

	@Test
	public void startShowsTheVersionLogsInAndReachesHome() {
		StartActivity start = (StartActivity) app.top();
		app.settle(300);
		assertEquals("版本:" + start.versionName, ((TextView) start.findViewById(R.id.infomsg)).getText().toString());
		assertTrue(start.versionName.length() > 0);
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		assertTrue(start.isFinishing());
		app.settle(1000);
		assertTrue(app.texts().toString(), app.texts().contains("CCTV-1 综合"));
	}

	/** A newer version is offered with its three choices; OK downloads the whole APK and starts the installer, a system page the run goes on behind. */
	@Test
	public void aNewerVersionShowsItsThreeChoicesAndOkDownloadsItForTheInstaller() {
		MiddlewareService.version = "9.9";
		app.settle(2000);
		assertTrue(app.texts().toString(), app.texts().contains("检测到新版本：9.9\nNew release"));
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("立即升级", "稍后再说", "不再提醒")));
		File apk = new File(app.top().getFilesDir(), "MoreTV.apk");
		app.press("ok");
		for (int i = 0; i < 30 && app.systemPages.isEmpty(); i++) app.settle(100);
		assertEquals(MiddlewareService.apk.length(), apk.length());
		assertEquals("application/vnd.android.package-archive", app.systemPages.get(0).getType());
		assertTrue(app.top() instanceof StartActivity);
	}

	@Test
	public void threeFailedLoginsShowTheNoNetworkDialogAndExit() {
		app.server.stop();
		app.settle(3000);
		assertTrue(app.top() instanceof StartActivity);
		assertTrue(app.texts().toString(), app.texts().contains(app.top().getString(R.string.error_noNetwork)));
		app.press("ok");
		app.settle(500);
		assertNull(app.top());
	}
}
