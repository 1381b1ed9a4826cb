package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.player.HttpFetcher;
import com.quadarix.stub.ContentServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J12: the settings page from Home's settings tile, one test per panel with its own logic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsTest {
	private ContentServer server;
	private final Pages pages = new Pages();
	private SettingActivity settings;

	@Before
	public void setUp() throws Exception {
		server = new ContentServer(18080);
		server.start();
		settings = (SettingActivity) pages.fromHome(10, null);
	}

	@After
	public void tearDown() {
		server.stop();
		HttpFetcher.serviceUrl = "http://127.0.0.1:18080";
	}

	/** Opens the menu's entry index. */
	private void open(int index) {
		for (int i = 0; i < index; i++) pages.press("down");
		pages.press("ok");
		pages.settle(1000);
	}

	private static ArrayList<String> texts(View view, String suffix, ArrayList<String> found) {
		if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(suffix)) found.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), suffix, found);
		return found;
	}

	@Test
	public void playSettingsAreSavedForThePlayer() {
		open(0);
		pages.press("down", "right", "down", "ok");
		assertEquals(1, AppSettings.getInstance().getVideoProportion());
		pages.press("back");
		assertEquals(View.VISIBLE, settings.helperContainer.getVisibility());
	}

	@Test
	public void speedTestOrdersTheSourcesFastestFirst() throws Exception {
		open(2);
		pages.press("ok");
		TextView title = (TextView) settings.findViewById(R.id.source_title);
		assertTrue(pages.waitFor(() -> title.getText().toString().equals("优化已完成！"), 180000));
		ArrayList<String> speeds = texts(settings.findViewById(R.id.setting_content), "Mb/s", new ArrayList<String>());
		assertEquals(10, speeds.size());
		ArrayList<Float> values = new ArrayList<>();
		for (String s : speeds) values.add(Float.parseFloat(s.replace("Mb/s", "")));
		ArrayList<Float> sorted = new ArrayList<>(values);
		Collections.sort(sorted, Collections.reverseOrder());
		assertEquals(sorted, values);
		assertTrue(values.get(0) > 0);
	}

	@Test
	public void failedSpeedTestEndsWithNoSpeedAndKeepsTheOrder() throws Exception {
		HttpFetcher.serviceUrl = "http://127.0.0.1:1";
		String before = AppSettings.getInstance().getSourceListString();
		open(2);
		pages.press("ok");
		TextView title = (TextView) settings.findViewById(R.id.source_title);
		assertTrue(pages.waitFor(() -> title.getText().toString().equals("优化已完成！"), 60000));
		for (String s : texts(settings.findViewById(R.id.setting_content), "Mb/s", new ArrayList<String>()))
			assertEquals("0.00Mb/s", s);
		assertEquals(before, AppSettings.getInstance().getSourceListString());
	}

	@Test
	public void chosenWeatherAreaIsSavedAndHomeFollowsIt() throws Exception {
		String homeBefore = ((TextView) pages.home.findViewById(R.id.home_weather)).getText().toString();
		open(3);
		pages.press("right", "right", "down", "ok");
		String code = AppSettings.getInstance().getCityCode();
		assertEquals(6, code.length());
		pages.press("back", "back");
		assertTrue(pages.top() == pages.home);
		TextView weather = (TextView) pages.home.findViewById(R.id.home_weather);
		assertTrue(pages.waitFor(() -> !weather.getText().toString().equals(homeBefore), 5000));
	}

	@Test
	public void wallpaperIsDownloadedUnzippedAndAppliedToEveryPage() throws Exception {
		open(4);
		pages.settle(2000);
		pages.press("ok");
		View page = settings.findViewById(R.id.setting_activity_layout);
		assertTrue(pages.waitFor(() -> page.getBackground() instanceof BitmapDrawable, 15000));
		pages.press("back", "back");
		assertTrue(pages.top().findViewById(R.id.home_activity_layout).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void failedThemeDownloadKeepsTheBackground() throws Exception {
		open(4);
		pages.settle(2000);
		server.stop();
		pages.press("ok");
		pages.settle(5000);
		assertFalse(settings.findViewById(R.id.setting_activity_layout).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void remoteControlDirectionKeysBecomeVolumeKeys() {
		open(5);
		pages.press("right", "down", "ok");
		assertTrue(AppSettings.getInstance().isDirectionKeyVolumeOn());
	}

	@Test
	public void phoneHelperShowsAddressAndPinUntilThePhoneSendsAKey() {
		open(6);
		pages.press("ok");
		assertEquals(View.VISIBLE, settings.helperView.getVisibility());
		assertEquals(Core.getPinCode(), settings.pinText.getText().toString());
		assertTrue(settings.deviceText.getText().length() > 0);
		HashMap<String, String> key = new HashMap<>();
		key.put("keyName", "Enter");
		CallBackHelper.getInstance().mobileEventCallback.onEvent(100, key);
		pages.settle(500);
		assertEquals(View.INVISIBLE, settings.helperView.getVisibility());
		key.put("keyName", "Esc");
		CallBackHelper.getInstance().mobileEventCallback.onEvent(100, key);
		pages.settle(500);
		assertEquals(View.VISIBLE, settings.helperContainer.getVisibility());
	}

	@Test
	public void cloudDiskIsBoundOnceTheCodeIsConfirmedThenUnbound() throws Exception {
		open(6);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.baidu_cloud_erweima).getVisibility());
		new URL("http://127.0.0.1:18080/api/confirm?user_code=100000").openStream().close();
		// the poll finds the token, names the user and goes home
		assertTrue(pages.waitFor(() -> pages.top() == pages.home, 15000));
		assertEquals("用户100000", AppSettings.getInstance().getUserName());
		ActivityHelper.getInstance().startMode(pages.home, 10, new PlayInfo());
		pages.settle(500);
		settings = (SettingActivity) pages.top();
		open(6);
		TextView id = (TextView) settings.findViewById(R.id.baidu_cloud_id);
		assertEquals(View.VISIBLE, id.getVisibility());
		assertTrue(id.getText().toString().endsWith("用户100000"));
		pages.press("up", "ok");
		pages.settle(1000);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.baidu_cloud_erweima).getVisibility());
		assertEquals("", AppSettings.getInstance().getAccessToken());
	}
}
