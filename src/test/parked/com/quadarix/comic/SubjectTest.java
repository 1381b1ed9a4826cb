package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J13: a subject from a Home subject tile (mode 15, the subject's code in sid). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SubjectTest {
	private ContentServer server;
	private final Pages pages = new Pages();

	@Before
	public void setUp() throws Exception {
		server = new ContentServer(18080);
		server.start();
		// the device's decoder: every stream plays for two seconds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private SubjectActivity open(String code) throws Exception {
		PlayInfo info = new PlayInfo();
		info.sid = code;
		SubjectActivity subject = (SubjectActivity) pages.fromHome(15, info);
		assertTrue(pages.waitFor(() -> !subject.loading, 5000));
		return subject;
	}

	@Test
	public void rankSubjectShowsItsPostsAndOpensTheDetailThenBackLeaves() throws Exception {
		SubjectActivity subject = open("s1");
		assertEquals("年度好片", ((TextView) subject.findViewById(R.id.subject_title)).getText().toString());
		assertTrue(pages.waitFor(() -> subject.exhibitionAdapter != null, 5000));
		pages.press("right", "ok");
		assertTrue(pages.top() instanceof AllDetailPageActivity);
		assertEquals("t1", ActivityHelper.getInstance().topParams().sid);
		pages.press("back");
		assertTrue(pages.top() == subject);
		pages.press("back");
		assertTrue(pages.top() == pages.home);
	}

	@Test
	public void shortSubjectPlaysInTheSmallPlayerFullScreenOnOkThenTheNextItem() throws Exception {
		SubjectActivity subject = open("s2");
		assertEquals(0, subject.playIndex);
		assertEquals(View.VISIBLE, subject.topShade.getVisibility());
		pages.press("ok");
		assertTrue(subject.fullScreen);
		assertEquals(View.INVISIBLE, subject.topShade.getVisibility());
		pages.press("back");
		assertTrue(!subject.fullScreen && subject.topShade.getVisibility() == View.VISIBLE);
		assertTrue(pages.waitFor(() -> subject.playIndex == 1, 15000));
	}
}
