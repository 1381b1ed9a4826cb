/*
 * Drives the settings page through AppDriver and checks each panel's effect on the AppSettings
 * singleton, on visibilities and on Home. setUp waits for Home, walks to the settings tile and
 * opens it; open(index) then enters one menu entry, until polls for results that arrive
 * asynchronously, and texts collects labels by suffix. Some tests change static state or stop
 * app.server, so tearDown stops the driver and puts HttpFetcher.serviceUrl back before the next
 * test.
 */
package com.quadarix.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.AppDriver;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.DataConverter;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.player.HttpFetcher;
import com.quadarix.middleware.urlAgent.ParserSettings;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings page from Home's settings tile, one test per panel with its own logic. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsTest {
	private AppDriver app;
	private HomePageActivity home;
	private SettingActivity settings;

	@Before
	public void setUp() throws Exception {
		app = new AppDriver();
		// The first start can take long, so Home gets fifteen seconds here.
		home = app.waitFor(HomePageActivity.class, 15000);
		assertNotNull(home);
		app.settle(2000);
		// Down to the category tiles, then right to the settings tile.
		app.press("down", "right", "right", "right", "right", "right", "right");
		settings = openSettings();
	}

	@After
	public void tearDown() {
		app.stop();
		// serviceUrl is static and one test points it at a dead port; without this reset the next
		// test would start with every fetch failing.
		HttpFetcher.serviceUrl = "http://127.0.0.1:18080";
	}

	/**
	 * Shared by setUp and the binding test, which must reopen settings after the page returns to
	 * Home.
	 */
	private SettingActivity openSettings() {
		app.press("ok");
		SettingActivity page = app.waitFor(SettingActivity.class, 3000);
		assertNotNull(page);
		return page;
	}

	/**
	 * Settles in 100 ms steps so posted work runs, and checks once more at the end, so a condition
	 * met on the last step still counts; 5000 ms allows at most 50 steps.
	 */
	private boolean until(BooleanSupplier done, long ms) {
		for (long t = 0; t < ms && !done.getAsBoolean(); t += 100) app.settle(100);
		return done.getAsBoolean();
	}

	/** Opens the menu's entry index. */
	private void open(int index) {
		// Counts downs from the menu's first entry, so it assumes focus starts there; the settle
		// lets the panel load.
		for (int i = 0; i < index; i++) app.press("down");
		app.press("ok");
		app.settle(1000);
	}

	/**
	 * Walks the tree depth first, so the list keeps the order the labels are laid out in, which
	 * the speed test sorts against.
	 */
	private static ArrayList<String> texts(View view, String suffix, ArrayList<String> found) {
		if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(suffix)) found.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), suffix, found);
		return found;
	}

	@Test
	public void playSettingsAreSavedForThePlayer() {
		open(0);
		// Picks the second proportion option, saved as 1.
		app.press("down", "right", "down", "ok");
		assertEquals(1, AppSettings.getInstance().getVideoProportion());
		app.press("back");
		// Back leaves the panel and shows the menu container again.
		assertEquals(View.VISIBLE, settings.helperContainer.getVisibility());
	}

	@Test
	public void speedTestOrdersTheSourcesFastestFirst() {
		open(2);
		app.press("ok");
		TextView title = (TextView) settings.findViewById(R.id.source_title);
		// each source's page is parsed through the stand-in and its streams fetched
		assertTrue(until(() -> title.getText().toString().startsWith("正在测试来自"), 5000));
		// each source's media lasts the tester's window, at the source's own rate
		assertTrue(until(() -> title.getText().toString().equals("优化已完成！"), 300000));
		ArrayList<String> speeds = texts(settings.findViewById(R.id.setting_content), "Mb/s", new ArrayList<String>());
		// One speed label per source, ten in all.
		assertEquals(10, speeds.size());
		ArrayList<Float> values = new ArrayList<>();
		for (String s : speeds) values.add(Float.parseFloat(s.replace("Mb/s", "")));
		ArrayList<Float> sorted = new ArrayList<>(values);
		Collections.sort(sorted, Collections.reverseOrder());
		// The shown order equals a copy sorted in descending order only if the fastest comes
		// first.
		assertEquals(sorted, values);
		// Since the list is descending, a positive last value means every source measured above
		// zero.
		assertTrue(values.toString(), values.get(9) > 0);
		// letv and youku share a page, so a rate
		assertTrue(AppSettings.getInstance().getSourceListString().endsWith(",qiyi,sohu,xunlei,pptv,pps,fengxing,qq,tudou"));
	}

	@Test
	public void failedSpeedTestEndsWithNoSpeedAndKeepsTheOrder() {
		// Nothing listens on port 1, so every fetch fails.
		HttpFetcher.serviceUrl = "http://127.0.0.1:1";
		// nor the parser script, whose pages come from the stand-in
		ParserSettings.getInstance().luaLoader = null;
		// Kept to show that failed tests leave the saved order alone.
		String before = AppSettings.getInstance().getSourceListString();
		open(2);
		app.press("ok");
		TextView title = (TextView) settings.findViewById(R.id.source_title);
		assertTrue(until(() -> title.getText().toString().equals("优化已完成！"), 60000));
		// Every label reads 0.00Mb/s when no stream was fetched.
		for (String s : texts(settings.findViewById(R.id.setting_content), "Mb/s", new ArrayList<String>()))
			assertEquals("0.00Mb/s", s);
		assertEquals(before, AppSettings.getInstance().getSourceListString());
	}

	@Test
	public void chosenWeatherAreaIsSavedAndHomeFollowsIt() {
		TextView weather = (TextView) home.findViewById(R.id.home_weather);
		// Before any choice the weather shows 北京.
		assertTrue(weather.getText().toString().startsWith("北京"));
		open(3);
		// the second province, its town, its first district: 上海
		app.press("down", "right", "right", "ok");
		// The area's code is saved as soon as OK is pressed.
		assertEquals("101020100", AppSettings.getInstance().getCityCode());
		app.press("back", "back");
		// The same Home instance comes back, so the weather view read earlier is still the one on
		// screen.
		assertSame(home, app.waitFor(HomePageActivity.class, 3000));
		// The weather refreshes asynchronously, so it is polled rather than read once.
		assertTrue(weather.getText().toString(), until(() -> weather.getText().toString().startsWith("上海"), 5000));
	}

	/** The stand-in's theme pictures are 1x1, the app's own wallpaper is larger. */
	private static boolean isThemePicture(View page) {
		// The instanceof check comes first, so any other kind of background gives false instead of
		// a failed cast.
		return page.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) page.getBackground()).getBitmap().getWidth() == 1;
	}

	@Test
	public void wallpaperIsDownloadedUnzippedAndAppliedToEveryPage() {
		open(4);
		// Lets the theme tiles load before the key presses reach them.
		app.settle(2000);
		// the first tile is the app's own wallpaper, the next the stand-in's first theme
		app.press("right", "ok");
		View page = settings.findViewById(R.id.setting_activity_layout);
		// Up to fifteen seconds for the download, unzip and apply.
		assertTrue(until(() -> isThemePicture(page), 15000));
		app.press("back", "back");
		assertSame(home, app.waitFor(HomePageActivity.class, 3000));
		// Home shows the same picture, so the theme reaches pages beyond settings.
		assertTrue(isThemePicture(home.findViewById(R.id.home_activity_layout)));
	}

	@Test
	public void failedThemeDownloadKeepsTheBackground() {
		open(4);
		app.settle(2000);
		// The server stops after the tiles have loaded, so only the theme download fails.
		app.server.stop();
		app.press("right", "ok");
		app.settle(5000);
		assertFalse(isThemePicture(settings.findViewById(R.id.setting_activity_layout)));
		// The failure leaves the background as it was and opens no dialog.
		assertTrue(app.texts().toString(), AppDriver.shownDialog() == null);
	}

	@Test
	public void remoteControlDirectionKeysBecomeVolumeKeys() {
		open(5);
		app.press("right", "down", "ok");
		assertTrue(AppSettings.getInstance().isDirectionKeyVolumeOn());
	}

	@Test
	public void phoneHelperShowsAddressAndPinUntilThePhoneSendsAKey() {
		open(6);
		app.press("ok");
		assertEquals(View.VISIBLE, settings.helperView.getVisibility());
		// The pin from Core appears among the page's texts.
		assertTrue(app.texts().contains(Core.getPinCode()));
		// the device's address on its network ("" on a machine with none)
		assertEquals(DataConverter.getLocalAddress(), settings.deviceText.getText().toString());
		HashMap<String, String> key = new HashMap<>();
		key.put("keyName", "Enter");
		// Calls the callback directly, as an event from the phone would; Enter hides the helper.
		CallBackHelper.getInstance().mobileEventCallback.onEvent(100, key);
		app.settle(500);
		assertEquals(View.INVISIBLE, settings.helperView.getVisibility());
		key.put("keyName", "Esc");
		// Esc brings back the menu container.
		CallBackHelper.getInstance().mobileEventCallback.onEvent(100, key);
		app.settle(500);
		assertEquals(View.VISIBLE, settings.helperContainer.getVisibility());
	}

	@Test
	public void cloudDiskIsBoundOnceTheCodeIsConfirmedThenUnbound() throws Exception {
		open(6);
		// On this entry the code view shows while the account is unbound.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.baidu_cloud_erweima).getVisibility());
		// Confirms user code 100000 at the test server, which the page's poll then finds.
		new URL("http://127.0.0.1:18080/api/confirm?user_code=100000").openStream().close();
		// the poll finds the token, names the user and goes home
		assertSame(home, app.waitFor(HomePageActivity.class, 15000));
		assertEquals("用户100000", AppSettings.getInstance().getUserName());
		// Reopening relies on Home's focus still being on the settings tile.
		settings = openSettings();
		open(6);
		TextView id = (TextView) settings.findViewById(R.id.baidu_cloud_id);
		assertEquals(View.VISIBLE, id.getVisibility());
		assertTrue(id.getText().toString().endsWith("用户100000"));
		// Up and OK unbinds: the code view returns and the saved token becomes empty.
		app.press("up", "ok");
		app.settle(1000);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.baidu_cloud_erweima).getVisibility());
		assertEquals("", AppSettings.getInstance().getAccessToken());
	}
}
