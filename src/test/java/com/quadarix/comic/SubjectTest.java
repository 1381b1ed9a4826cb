/*
 * Opens subjects from the tiles at the end of Home's hot block and checks their content, playback
 * and keys. setUp waits for Home, and open(tile) presses right that many times, opens the tile and
 * waits until the page's loading flag clears. Tests read the page's public fields playIndex,
 * fullScreen, topShade and loading directly, and the short subject's tests set Robolectric's media
 * info so items have a known length.
 */
package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.quadarix.AppDriver;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppSettings;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A subject from its tile at the end of Home's hot block (s1 a rank row, s2 a panel of short items). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SubjectTest {
	private AppDriver app;
	private HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		// The first start can take long, so Home gets fifteen seconds.
		home = app.waitFor(HomePageActivity.class, 15000);
		assertNotNull(home);
		app.settle(2000);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private boolean until(BooleanSupplier done, long ms) {
		// Steps of 100 ms that let posted work run; the final check lets a condition met on the
		// last step pass.
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) app.settle(100);
		return done.getAsBoolean();
	}

	/** Moves right over the hot block's tiles to the subject's and opens it. */
	private SubjectActivity open(int tile) {
		// Tiles 8 and 9 from Home's first focus are the two subjects this file opens.
		for (int i = 0; i < tile; i++) app.press("right");
		app.press("ok");
		SubjectActivity subject = app.waitFor(SubjectActivity.class, 5000);
		assertNotNull(subject);
		// Waits for loading to end, since before that the page's texts are not filled in.
		assertTrue(until(() -> !subject.loading, 5000));
		return subject;
	}

	@Test
	public void rankSubjectShowsItsPostsAndOpensTheDetailThenBackLeaves() {
		SubjectActivity subject = open(8);
		assertTrue(app.texts().contains("年度好片"));
		// The post's line arrives after loading ends, so it is polled.
		assertTrue(until(() -> app.texts().contains("好片推荐：长安十二时辰"), 5000));
		app.settle(1000);
		// Nothing opened on its own: the subject page is still on top.
		assertSame(subject, app.top());
		// Two rights move to the post whose detail is m2.
		app.press("right", "right", "ok");
		assertNotNull(app.waitFor(AllDetailPageActivity.class, 3000));
		assertEquals("m2", ActivityHelper.getInstance().topParams().sid);
		app.press("back");
		// Back returns to the same subject instance, and a second Back to the same Home.
		assertSame(subject, app.waitFor(SubjectActivity.class, 3000));
		app.press("back");
		assertSame(home, app.waitFor(HomePageActivity.class, 3000));
	}

	@Test
	public void shortSubjectPlaysInTheSmallPlayerFullScreenOnOkThenTheNextItem() {
		// Each item lasts 2000 ms with no preparation delay, so the first ends soon and playback
		// moves on.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		SubjectActivity subject = open(9);
		// Playback starts at the first item in the small player, with the top shade shown.
		assertEquals(0, subject.playIndex);
		assertEquals(View.VISIBLE, subject.topShade.getVisibility());
		app.press("ok");
		assertTrue(subject.fullScreen);
		assertEquals(View.INVISIBLE, subject.topShade.getVisibility());
		app.press("back");
		// Back only leaves full screen: the page stays and the shade returns.
		assertTrue(!subject.fullScreen && subject.topShade.getVisibility() == View.VISIBLE);
		// After the 2000 ms item ends, playIndex moves to 1.
		assertTrue(until(() -> subject.playIndex == 1, 15000));
	}

	@Test
	public void fullScreenWithKeyVolumeUpRaisesAndDownLowersTheVolume() {
		// Set before opening so the page reads the setting when it handles keys.
		AppSettings.getInstance().setDirectionKeyVolume(true);
		SubjectActivity subject = open(9);
		app.press("ok");
		assertTrue(subject.fullScreen);
		AudioManager audio = (AudioManager) subject.getSystemService(Context.AUDIO_SERVICE);
		// Baseline for the checks: up adds one step, down takes it back, which needs the volume to
		// start below its maximum.
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		app.press("up");
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		app.press("down");
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
