package com.quadarix.comic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.HorizontalTagImageListView;
import com.quadarix.baseView.AlbumPosterScollView;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.SiteCategory;
import com.quadarix.data.SiteItem;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;

/**
 * Program list of a category (mode 2): the category's tags above a paged poster grid. A tag
 * change reloads the grid; OK on a poster opens its detail page (or its subject); OK on a filter
 * tag opens the filter list (mode 3).
 */
public class ProgramListActivity extends BaseActivity {
	static final int PAGE_SIZE = 10;

	SiteItem currentSite = null;
	String siteCode = "";
	int pageIndex = 0;
	int pageCount = 0;
	/** 0 the tag bar, 1 the poster grid. */
	int focusArea = 0;
	boolean tabFocused = true;
	HorizontalTagImageListView tabView = null;
	AlbumPosterScollView albumView = null;

	private TextView titleView = null;
	private TextView pageView = null;
	private View emptyView = null;
	private View leftArrow = null;
	private View rightArrow = null;
	private ProgressBar loadingBar = null;
	private DelayedRunner loadTimer = new DelayedRunner();
	private ProgramBackListener backListener = new ProgramBackListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_program_list, null);
		activityLayout = v;
		titleView = (TextView) v.findViewById(R.id.program_list_title);
		pageView = (TextView) v.findViewById(R.id.program_list_page);
		emptyView = v.findViewById(R.id.program_list_empty);
		leftArrow = v.findViewById(R.id.list_leftArrow);
		rightArrow = v.findViewById(R.id.list_rightArrow);
		loadingBar = (ProgressBar) v.findViewById(R.id.list_loading);
		tabView = (HorizontalTagImageListView) v.findViewById(R.id.program_list_tabs);
		tabView.setTagSelectCallback(new ProgramTabListener(this));

		albumView = new AlbumPosterScollView(this);
		albumView.setGrid(2, 5, 200, 270, 20);
		albumView.setListeners(new ProgramFocusListener(this), new ProgramCollectClickListener(this), null);
		albumView.setVisibility(View.INVISIBLE);
		((ViewGroup) v.findViewById(R.id.program_list_content)).addView(albumView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
		setContentView(v);

		PlayInfo params = ActivityHelper.getInstance().topParams();
		siteCode = params.name;
		onLoadingVisible(true);
		RequestHelper.getInstance(getApplicationContext()).requestListSite(new ProgramRefreshListener(this));
	}

	@Override
	protected void onDestroy() {
		loadTimer.cancel();
		super.onDestroy();
	}

	/** The site tree has loaded: the category's tags fill the tag bar, then the focused tag loads. */
	void refreshSiteList() {
		onLoadingVisible(false);
		SiteCategory category = RequestHelper.getInstance(getApplicationContext()).getSiteCategory(siteCode);
		if (category == null) {
			onChangeAlbumList(0, 0);
			return;
		}
		titleView.setText(category.name);
		tabView.setData(category.sites);
		loadTimer.schedule(100, new ProgramLoadCallback(this));
	}

	void requestAlbumData(int page) {
		onLoadingVisible(true);
		RequestHelper.getInstance(getApplicationContext()).requestProgramList(siteCode, currentSite.code,
				currentSite.type, PAGE_SIZE, page + 1, false, new ProgramDataListener(this));
	}

	void onLoadingVisible(boolean visible) {
		loadingBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/** Page "cur/total", or the empty view when the tag has no program. */
	void onChangeAlbumList(int cur, int total) {
		emptyView.setVisibility(total == 0 ? View.VISIBLE : View.INVISIBLE);
		pageView.setText(total == 0 ? "" : cur + "/" + total);
		updatePageIndicator(cur - 1);
	}

	/** The arrows tell whether pages lie before or after the shown one. */
	void updatePageIndicator(int index) {
		leftArrow.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
		rightArrow.setVisibility(index >= 0 && index < pageCount - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/** A page has arrived: the grid keeps the focus if it had it. */
	void updateListFocus() {
		if (focusArea == 1) {
			albumView.setFocus(true);
		}
	}

	/** The tag bar's selection mark shows the loaded tag while the grid has the focus. */
	void onChangeTab(boolean toTab, boolean animate) {
		tabFocused = toTab;
		tabView.getView().setFocusSelectFlag(!toTab);
	}

	void setTabFocus(boolean focus) {
		tabView.setFocus(focus);
	}

	void hideSelection() {
		tabView.getView().setFocusSelectFlag(false);
	}

	/** The focused tag has moved: the grid follows it after a short pause. */
	void onTabSelected(int direction) {
		loadTimer.schedule(300, new ProgramLoadCallback(this));
	}

	/** The tag bar slides its own selector to the focused tag: the one focus mark. */
	void moveFocus(float fromX, float toX, float fromY, float toY) {
	}

	/** OK on a tag that is no program list (type 2 or 6) opens the category's filter list. */
	private void openFilter() {
		int index = tabView.getView().getFocusIndex();
		SiteCategory category = RequestHelper.getInstance(getApplicationContext()).getSiteCategory(siteCode);
		if (category == null || index < 0 || index >= category.sites.size()) {
			return;
		}
		SiteItem item = (SiteItem) category.sites.get(index);
		if (item.type == 2 || item.type == 6) {
			PlayInfo info = new PlayInfo();
			info.name = siteCode;
			info.title = titleView.getText().toString();
			ActivityHelper.getInstance().startMode(this, 3, info);
		}
	}

	@Override
	public boolean onUpKey(KeyEvent event) {
		return focusArea == 0 ? tabView.dispatchKeyEvent(event) : albumView.dispatchKeyEvent(event);
	}

	@Override
	public boolean onDownKey(KeyEvent event) {
		if (focusArea == 0) {
			if (albumView.getVisibility() == View.VISIBLE && albumView.getDataVaild()) {
				focusArea = 1;
				onChangeTab(false, false);
				setTabFocus(false);
				albumView.setFocus(true);
			}
			return true;
		}
		return albumView.dispatchKeyEvent(event);
	}

	@Override
	public boolean onLeftKey(KeyEvent event) {
		return focusArea == 0 ? tabView.dispatchKeyEvent(event) : albumView.dispatchKeyEvent(event);
	}

	@Override
	public boolean onRightKey(KeyEvent event) {
		return focusArea == 0 ? tabView.dispatchKeyEvent(event) : albumView.dispatchKeyEvent(event);
	}

	@Override
	public boolean onOkKey(KeyEvent event) {
		if (focusArea == 0) {
			openFilter();
			return true;
		}
		return albumView.dispatchKeyEvent(event);
	}

	@Override
	public boolean onBackKey(KeyEvent event) {
		backListener.onControl(0);
		return true;
	}
}
