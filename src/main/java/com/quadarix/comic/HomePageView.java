package com.quadarix.comic;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.baseView.FocusEdgeListener;
import com.quadarix.baseView.HomeCategoryLayout;
import com.quadarix.baseView.HomeSatelliteTvView;
import com.quadarix.baseView.HomeSection;
import com.quadarix.baseView.HotRecommendView;
import com.quadarix.baseView.OtherWatchView;
import com.quadarix.baseView.WatchHistoryView;
import com.quadarix.helper.ScreenScaler;

/**
 * The home page's body: a strip of sections that scrolls sideways (hot recommendations, satellite
 * channels, watch history, what others watch) above the category tiles. Keys go to the focused
 * section; the ones it leaves move the focus to the next section or to the tiles.
 */
class HomePageView extends AbsoluteLayout implements FocusEdgeListener {
	// Left edge and width of each section in the strip (design pixels).
	private static final int[] SECTION_X = {0, 2640, 3900, 5080};
	private static final int[] SECTION_WIDTH = {2640, 1260, 1180, 1180};

	HotRecommendView hotView;
	HomeSatelliteTvView satelliteView;
	WatchHistoryView historyView;
	OtherWatchView otherView;
	HomeCategoryLayout categoryLayout;

	private HomePageActivity activity;
	private AbsoluteLayout strip;
	private View[] sections;
	int focusSection = -1;
	boolean categoryFocused = false;

	HomePageView(HomePageActivity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		strip = new AbsoluteLayout(activity);
		addView(strip, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(1280), ScreenScaler.scale(480), 0, ScreenScaler.scale(90)));
		hotView = new HotRecommendView(activity, this);
		satelliteView = new HomeSatelliteTvView(activity);
		historyView = new WatchHistoryView(activity);
		otherView = new OtherWatchView(activity);
		sections = new View[] {hotView, satelliteView, historyView, otherView};
		for (int i = 0; i < sections.length; i++) {
			sections[i].setFocusable(true);
			sections[i].setFocusableInTouchMode(true);
			strip.addView(sections[i], new AbsoluteLayout.LayoutParams(ScreenScaler.scale(SECTION_WIDTH[i]),
					ScreenScaler.scale(480), ScreenScaler.scale(SECTION_X[i]), 0));
		}
		hotView.setMainHandler(handler);
		satelliteView.setMainHandler(handler);
		historyView.setMainHandler(handler);
		otherView.setMainHandler(handler);

		categoryLayout = new HomeCategoryLayout(activity);
		categoryLayout.setMainHandler(handler);
		addView(categoryLayout, new AbsoluteLayout.LayoutParams(ScreenScaler.scale(1280), ScreenScaler.scale(130), 0, ScreenScaler.scale(590)));
	}

	/**
	 * A section's data has arrived: TOP the watch history, BANNER the channels, 2 what others
	 * watch, 3 the hot recommendations (which name the channels' code).
	 */
	void refreshSection(int section) {
		if (section == HomeSection.TOP) {
			historyView.refreshHistory(focusSection == 2);
		} else if (section == HomeSection.BANNER) {
			satelliteView.loadData(focusSection == 1);
		} else if (section == 2) {
			otherView.refreshItems(focusSection == 3);
		} else if (section == 3) {
			hotView.refreshData(focusSection == 0);
			activity.requestChannels();
		}
	}

	/** Gives the focus to a section; direction is the way the focus travels (View.FOCUS_*). */
	void focusSection(int index, int direction) {
		if (categoryFocused) {
			categoryFocused = false;
			categoryLayout.setFocus(false);
		}
		focusSection = index;
		sections[index].requestFocus(direction);
		int x = ScreenScaler.scale(SECTION_X[index]) - ScreenScaler.scale(50);
		strip.scrollTo(x > 0 ? x : 0, 0);
	}

	void focusCategory() {
		categoryFocused = true;
		if (focusSection >= 0) {
			sections[focusSection].clearFocus();
		}
		categoryLayout.setFocus(true);
	}

	@Override
	public void onEdgeReached(int direction) {
		int x = strip.getScrollX() + (direction == 1 ? 1 : -1) * ScreenScaler.scale(504);
		strip.scrollTo(x > 0 ? x : 0, 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (categoryFocused) {
			if (categoryLayout.dispatchKeyEvent(event)) {
				return true;
			}
		} else if (focusSection >= 0 && sections[focusSection].dispatchKeyEvent(event)) {
			return true;
		}
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (categoryFocused) {
				focusSection(focusSection >= 0 ? focusSection : 0, View.FOCUS_UP);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (!categoryFocused) {
				focusCategory();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (!categoryFocused && focusSection < sections.length - 1) {
				focusSection(focusSection + 1, View.FOCUS_RIGHT);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (!categoryFocused && focusSection > 0) {
				focusSection(focusSection - 1, View.FOCUS_LEFT);
				return true;
			}
			break;
		}
		return false;
	}
}
