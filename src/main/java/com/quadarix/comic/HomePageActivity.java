package com.quadarix.comic;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.DelayedRunner;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;

/**
 * The home page (mode 1): weather header, the sections strip and the category tiles. A tile or
 * poster posts its mode and PlayInfo to HomePageHandler, which opens the page. Back asks to exit.
 */
public class HomePageActivity extends BaseActivity {
	/** One-shot: the next poster to take the focus skips its focus animation. */
	public static boolean skipFocusAnimation = false;

	HomePageView pageView = null;
	HomeWeatherView weatherView = null;
	boolean layoutLoaded = false;
	boolean programLoaded = false;
	boolean siteLoaded = false;
	boolean viewCreated = false;

	private Handler handler = new HomePageHandler(this);
	private DelayedRunner layoutTimer = new DelayedRunner();
	private DelayedRunner programTimer = new DelayedRunner();
	private DelayedRunner siteTimer = new DelayedRunner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_home, null);
		ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
		setContentView(v);
		activityLayout = v;
		weatherView = (HomeWeatherView) v.findViewById(R.id.home_weather);
		viewCreated = true;
		// The page is built in steps: the views, then their data, then the tiles.
		layoutTimer.schedule(50, new HomeLayoutCallback(this));
		programTimer.schedule(100, new HomeProgramCallback(this));
		siteTimer.schedule(150, new HomeSiteCallback(this));
	}

	void applyLayout() {
		pageView = new HomePageView(this, handler);
		((ViewGroup) activityLayout).addView(pageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		RequestHelper.getInstance(getApplicationContext()).requestWeather(new HomeWeatherListener(this),
				new HomeWeatherFallbackListener(this));
	}

	void showPrograms() {
		if (pageView == null) {
			return;
		}
		RequestHelper helper = RequestHelper.getInstance(getApplicationContext());
		helper.requestHomeHistory(new HomeTopListener(this));
		helper.requestHomeRecommend(new HomeHotListener(this));
		helper.requestOtherView(new HomeRecommendListener(this));
	}

	/** The satellite block's channels, under the code that the home recommendation names. */
	void requestChannels() {
		RequestHelper helper = RequestHelper.getInstance(getApplicationContext());
		String code = helper.getCurrentWeatherCode();
		if (code != null) {
			helper.requestChannelRecommend(code, new HomeBannerListener(this));
		}
	}

	void updateProgramFocus() {
		if (pageView != null && pageView.focusSection < 0 && !pageView.categoryFocused) {
			skipFocusAnimation = true;
			pageView.focusSection(0, View.FOCUS_RIGHT);
		}
	}

	void showSites() {
		if (pageView != null) {
			pageView.categoryLayout.refresh();
		}
	}

	void updateSiteFocus() {
		if (pageView != null && !pageView.categoryFocused) {
			pageView.categoryLayout.setFocus(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from another page: the history, the tiles and the weather's city may have changed.
		if (programLoaded && siteLoaded) {
			RequestHelper.getInstance(getApplicationContext()).requestWeather(new HomeWeatherListener(this),
					new HomeWeatherFallbackListener(this));
			showPrograms();
			showSites();
		}
	}

	@Override
	protected void onDestroy() {
		layoutTimer.cancel();
		programTimer.cancel();
		siteTimer.cancel();
		super.onDestroy();
	}

	/** The page takes every D-pad key, so that no key moves the focus behind its back. */
	private boolean toPage(KeyEvent event) {
		if (pageView != null) {
			pageView.dispatchKeyEvent(event);
		}
		return true;
	}

	@Override
	public boolean onUpKey(KeyEvent event) { return toPage(event); }

	@Override
	public boolean onDownKey(KeyEvent event) { return toPage(event); }

	@Override
	public boolean onLeftKey(KeyEvent event) { return toPage(event); }

	@Override
	public boolean onRightKey(KeyEvent event) { return toPage(event); }

	@Override
	public boolean onOkKey(KeyEvent event) { return toPage(event); }

	@Override
	public boolean onBackKey(KeyEvent event) {
		DataConverter.getInstance().showDialog(5, "确定要退出吗？", new HomeBackListener(this));
		return true;
	}
}
