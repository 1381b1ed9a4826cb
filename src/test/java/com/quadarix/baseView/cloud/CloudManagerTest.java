package com.quadarix.baseView.cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quadarix.data.DataLists;
import com.quadarix.helper.AppSettings;
import com.quadarix.stub.CloudDiskService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud album's folder lists: CloudManager against the cloud-disk stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudManagerTest {
	private HttpServer server;
	private CloudManager manager;
	private Object answer;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; the chosen port is read back below to build the
		// host.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		CloudDiskService.register(server);
		server.start();
		// The host is static and each server gets a new port, so it is set again before every
		// test.
		CloudManager.host = "http://127.0.0.1:" + server.getAddress().getPort();
		Context context = RuntimeEnvironment.getApplication();
		// AppSettings is set up before the manager is fetched, and the tests set their access
		// tokens through it.
		AppSettings.getInstance().init(context);
		manager = CloudManager.getInstance(context);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Clears the answer, starts the load, then polls up to 100 times at 20 ms each (about 2 s).
	 * Each round idles the main looper so that posted callbacks run. Returns null if no answer
	 * arrived in that time.
	 */
	private Object load(String folder) throws Exception {
		answer = null;
		manager.loadImage(folder, data -> answer = data);
		for (int i = 0; i < 100 && answer == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer;
	}

	/**
	 * Casts each item, takes its field a, and appends "/" when its flag f is set.
	 */
	private static List<String> names(Collection items) {
		List<String> names = new ArrayList<>();
		for (Object item : items)
			names.add(((com.baidu.a.d) item).a + (((com.baidu.a.d) item).f ? "/" : ""));
		return names;
	}

	@Test
	public void aFolderListsItsFoldersFirstThenItsVideosOrPictures() throws Exception {
		AppSettings.getInstance().setAccessToken("a-1");
		// On success, the callback answers the path of the folder that was loaded.
		assertEquals("/apps/x/电影/", load("/apps/x/电影/"));
		assertEquals("[/apps/x/电影/短片/, /apps/x/电影/旅行.mp4, /apps/x/电影/海边.mkv]",
				names(manager.filterByName(DataLists.otherItems, "/apps/x/电影/")).toString());
		assertEquals("[/apps/x/电影/短片/]", names(manager.filterByName(DataLists.liveItems, "/apps/x/电影/")).toString());
		assertEquals(0, DataLists.historyItems.size());

		// Loading the parent folder refills liveItems, so the next check sees that folder's own
		// entries.
		load("/apps/x/");
		assertEquals("[/apps/x/照片/, /apps/x/电影/, /apps/x/封面.jpg]",
				names(manager.filterByName(DataLists.liveItems, "/apps/x/")).toString());
		assertEquals("短片", manager.getFileName("/apps/x/电影/短片/"));
	}

	@Test
	public void aFolderThatTheAccountCannotReadAnswersFailed() throws Exception {
		AppSettings.getInstance().setAccessToken("");
		// With an empty token, the callback answers the string "failed" and not a path.
		assertEquals("failed", load("/apps/x/"));
	}
}
