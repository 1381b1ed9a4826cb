package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quadarix.AppDriver;
import com.quadarix.helper.ActivityHelper;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cloud album from Home's cloud tile, once the cloud-disk account is bound in the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CloudAlbumTest {
	private AppDriver app;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		assertNotNull(app.waitFor(HomePageActivity.class, 5000));
		app.settle(1500);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void theBoundCloudTileShowsVideoAndPictureFoldersAnAlbumAndASlideshow() throws Exception {
		// The settings tile (the category row's eighth), its cloud-disk entry; the user confirms the code on the phone.
		app.press("down", "down", "left", "ok");
		assertNotNull(app.waitFor(SettingActivity.class, 2000));
		for (int i = 0; i < 6; i++) app.press("down");
		app.press("ok");
		new URL(app.server.base() + "/api/confirm?user_code=100000").openStream().close();
		// The poll finds the token and goes Home, where the cloud tile now ends the category row.
		assertNotNull(app.waitFor(HomePageActivity.class, 12000));
		app.settle(1000);
		for (int i = 0; i < 6; i++) app.press("right");
		app.press("ok");
		assertNotNull(app.waitFor(CloudActivity.class, 2000));
		app.settle(1500);
		assertTrue(app.texts().contains("用户100000"));

		// The first folder holds pictures alone, so in the videos it is empty; Back goes up again.
		app.press("ok");
		app.settle(1500);
		assertTrue(app.texts().toString(), app.texts().contains("/照片"));
		assertTrue(app.texts().toString(), app.texts().contains("该文件夹暂无图片"));
		app.press("back");
		app.settle(1500);

		// The videos: the second folder holds a folder and two videos; OK on a video plays it, Back and OK leave the player.
		app.press("right", "ok");
		app.settle(1500);
		assertTrue(app.texts().toString(), app.texts().contains("/电影（3）"));
		app.press("right", "ok");
		assertNotNull(app.waitFor(TVPlayActivity.class, 3000));
		assertEquals("旅行.mp4", ActivityHelper.getInstance().topParams().keyValue.value);
		app.settle(2000);
		// Back (the first closes the player's tip dialog) until the exit view shows; OK leaves.
		for (int i = 0; i < 4 && app.waitFor(CloudActivity.class, 500) == null; i++) {
			app.press("back");
			if (app.texts().contains("退出播放")) app.press("ok");
		}
		assertNotNull(app.waitFor(CloudActivity.class, 3000));

		// Back up to the root, then past the grid's right edge to the pictures; OK opens the photo album.
		app.press("back");
		app.settle(1500);
		app.press("right", "right", "right");
		app.settle(1500);
		app.press("ok");
		app.settle(1500);
		assertTrue(app.texts().toString(), app.texts().contains("/照片（5）"));
		// OK on the second picture starts the slideshow there, counted from it; down shows the next, up the one before.
		app.press("right", "ok");
		app.settle(1000);
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.picShow).getVisibility());
		assertEquals(View.INVISIBLE, app.top().findViewById(R.id.cloudRootView).getVisibility());
		TextView counter = (TextView) app.top().findViewById(R.id.poster_num_tv);
		assertEquals("2/5", counter.getText().toString());
		app.press("down");
		assertEquals("3/5", counter.getText().toString());
		app.press("up");
		assertEquals("2/5", counter.getText().toString());
		// Back leaves the slideshow for the album.
		app.press("back");
		assertTrue(app.top() instanceof CloudActivity);
		assertEquals(View.GONE, app.top().findViewById(R.id.picShow).getVisibility());
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.cloudRootView).getVisibility());
	}
}
