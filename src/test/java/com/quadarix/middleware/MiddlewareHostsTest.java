/*
 * Runs the middleware's log upload, server clock and update checker against MiddlewareService,
 * which registers on a JDK HttpServer bound to 127.0.0.1. Core.server is pointed at that server
 * once for the class. The tests then adjust MiddlewareService's static fields to shape the
 * answers. Callbacks arrive on other threads, so the tests collect them in CopyOnWriteArrayLists
 * and poll until they appear.
 */
package com.quadarix.middleware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quadarix.middleware.ota.OtaInfo;
import com.quadarix.middleware.ota.UpdateChecker;
import com.quadarix.middleware.util.LocalTimer;
import com.quadarix.stub.MiddlewareService;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Log upload, server clock and update against the hosts' stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MiddlewareHostsTest {
	@BeforeClass
	public static void startStandIn() throws Exception {
		// Port 0 lets the system pick a free port, which is then read back to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		MiddlewareService.register(server);
		server.start();
		Core.server = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Polls every 50 ms, up to 100 times (about 5 s), then asserts so a timeout fails with the
	 * list's contents.
	 */
	static void waitFor(List<?> list, Object item) throws InterruptedException {
		for (int i = 0; i < 100 && !list.contains(item); i++)
			Thread.sleep(50);
		assertTrue(list + " lacks " + item, list.contains(item));
	}

	@Test
	public void logLinesReachTheLogHost() throws Exception {
		List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
		Core.requestUrl(0, "exit-1.0-user 7", statuses::add);
		waitFor(statuses, 200);
		assertTrue(MiddlewareService.logs.contains("exit-1.0-user 7"));
		Core.uploadLog("play", "play-1.0-sid 9");
		waitFor(MiddlewareService.logs, "play-1.0-sid 9");
	}

	@Test
	public void clockFollowsTheServer() {
		MiddlewareService.clockOffset = 3600;
		// Dropping the cached timer makes getInstance build a new one. The new timer takes the
		// server's time, now one hour ahead. Two seconds of slack allow for the round trip.
		LocalTimer.instance = null;
		long expected = System.currentTimeMillis() / 1000 + 3600;
		assertTrue(Math.abs(LocalTimer.getInstance().getTime() - expected) <= 2);
		// Resets the offset so later requests see the server clock unshifted again.
		MiddlewareService.clockOffset = 0;
	}

	/** Checks, downloads and installs an update; when corrupt is set the APK changes after the check. */
	static Intent update(boolean corrupt, List<Integer> statuses) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OtaInfo.init("1.0", "com.quadarix.comic", "");
		// A seeded Random gives the same 100000 bytes on every run.
		byte[] apk = new byte[100000];
		new Random(1).nextBytes(apk);
		File file = File.createTempFile("update", ".apk");
		Files.write(file.toPath(), apk);
		MiddlewareService.apk = file;
		MiddlewareService.version = "1.0";
		UpdateChecker checker = Core.getUpdateChecker(statuses::add, app, 1);
		checker.check();
		// The server's version first equals the one passed to OtaInfo.init, and the checker
		// reports 0. Raising it to 1.10 makes the next check report 9.
		waitFor(statuses, 0);
		MiddlewareService.version = "1.10";
		checker.check();
		waitFor(statuses, 9);
		assertEquals("1.10", checker.getVersion());
		// One byte changes after the check, so the downloaded file no longer matches what the
		// check described.
		if (corrupt)
			apk[5000]++;
		Files.write(file.toPath(), apk);
		checker.download();
		// Polls the download's progress for up to about 5 s, until it reaches 100.
		for (int i = 0; i < 100 && checker.getProgress() < 100; i++)
			Thread.sleep(50);
		// In both cases the checker saves the served bytes as MoreTV.apk in the files directory,
		// whether changed or not.
		assertArrayEquals(apk, Files.readAllBytes(new File(app.getFilesDir(), "MoreTV.apk").toPath()));
		checker.install();
		// Returns the install activity's intent, or null when install started no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void updateIsFoundDownloadedCheckedAndInstalled() throws Exception {
		List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
		Intent install = update(false, statuses);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A good update adds no status beyond the 0 and the 9 from the two checks.
		assertEquals(2, statuses.size());
	}

	@Test
	public void apkWithTheWrongMd5IsRefused() throws Exception {
		List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
		assertNull(update(true, statuses));
		// The third status, after those of the two checks, is 7 when the changed APK is refused.
		assertEquals(7, (int) statuses.get(2));
	}
}
