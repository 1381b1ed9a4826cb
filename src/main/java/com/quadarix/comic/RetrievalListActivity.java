/*
 * Drives a filter list for one content type: a row of sort posters, a side list of filter groups
 * and a paged grid of matching programs. onCreate builds the views and asks for the site tree;
 * requestPage then builds each query from the chosen sort and the chosen filter values. focusZone
 * routes the D-pad keys: the side list's cursor is moved here, while the poster row and the grid
 * take their keys themselves. While animating is set, every key handler consumes the key without
 * acting.
 */
package com.quadarix.comic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.AlbumPosterScollView;
import com.quadarix.baseView.ListPosterWallView;
import com.quadarix.baseView.SortListView;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.RetrievalSite;
import com.quadarix.data.SiteTag;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

/**
 * Filter list (mode 3): the sorts of a content type in a poster row, its filters in a side list,
 * and the matching programs in a paged panel. A chosen sort or filter restarts the listing at
 * page 1; OK on a program plays it (mv) or opens its detail page.
 */
public class RetrievalListActivity extends BaseActivity {
	/**
	 * Number of programs asked for in each page request.
	 */
	static final int PAGE_SIZE = 10;

	String type = "";
	String albumName = "";
	String sectionName = "";
	/** 0 the side list, 1 the poster row, 2 the program panel. */
	int focusZone = 1;
	int pageIndex = 0;
	/**
	 * Page count that selectPage uses for the right arrow; a reset in requestPage zeroes it, and
	 * while it is zero the right arrow stays hidden.
	 */
	int totalEpisodes = 0;
	/**
	 * The filter group last changed with OK, marked with state 2 in the side list, while
	 * sideFocusIndex is the item under the cursor, marked with state 1.
	 */
	int sideSelectIndex = 0;
	int sideFocusIndex = 0;
	boolean animating = false;
	ListPosterWallView posterList = null;
	SortListView sideList = null;
	AlbumPosterScollView programPanel = null;
	View emptyView = null;
	View sideContainer = null;

	/** The sort chosen with OK on the poster row. */
	private int sortIndex = 0;
	/** The chosen value of each filter group, -1 for all. */
	private int[] filterValues = new int[0];
	private TextView tabNameView = null;
	private TextView indexView = null;
	private View leftArrow = null;
	private View rightArrow = null;
	private ProgressBar loadingBar = null;
	private Animation.AnimationListener sideAnimationListener = new RetrievalListAnimationListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_retrieval_list, null);
		activityLayout = v;
		tabNameView = (TextView) v.findViewById(R.id.retrieval_tab_name);
		indexView = (TextView) v.findViewById(R.id.retrieval_page_index);
		emptyView = v.findViewById(R.id.retrieval_empty);
		sideContainer = v.findViewById(R.id.retrieval_side_container);
		leftArrow = v.findViewById(R.id.list_leftArrow);
		rightArrow = v.findViewById(R.id.list_rightArrow);
		loadingBar = (ProgressBar) v.findViewById(R.id.list_loading);
		posterList = (ListPosterWallView) v.findViewById(R.id.retrieval_poster_list);
		posterList.setEventListener(new RetrievalListFocusListener(this));
		sideList = (SortListView) v.findViewById(R.id.retrieval_side_list);

		programPanel = new AlbumPosterScollView(this);
		programPanel.setGrid(2, 5, 180, 250, 20);
		programPanel.setListeners(new RetrievalListPageListener(this), new RetrievalListPlayListener(this), null);
		programPanel.setVisibility(View.INVISIBLE);
		((ViewGroup) v.findViewById(R.id.retrieval_content)).addView(programPanel, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
		setContentView(v);

		PlayInfo params = ActivityHelper.getInstance().topParams();
		type = params.name;
		// A missing title becomes an empty string, so the title view never gets null.
		albumName = params.title == null ? "" : params.title;
		((TextView) v.findViewById(R.id.retrieval_title)).setText(albumName);
		showLoadingAnimation(true);
		RequestHelper.getInstance(getApplicationContext()).requestRetrievalSite(new RetrievalListLoadListener(this));
	}

	/**
	 * Looks the site up again on each call; callers read its fields straight away, so the site for
	 * this type must exist when they run.
	 */
	private RetrievalSite category() {
		return RequestHelper.getInstance(getApplicationContext()).getRetrievalSite(type);
	}

	/**
	 * Page numbers start at 1. The query carries the sort chosen on the poster row and every chosen
	 * filter value; reset drops the pages held and starts the count again.
	 */
	void requestPage(int page, boolean reset) {
		RetrievalSite category = category();
		StringBuilder filters = new StringBuilder();
		// Only a fresh query started from the poster row takes the focused poster as the sort;
		// from other zones the earlier sort stays.
		if (reset && focusZone == 1) {
			sortIndex = posterList.getFocusIndex();
		}
		if (category.sortTags.size() > 0) {
			// The index is clamped into the sort list, e.g. sortIndex 7 with 5 sorts uses the last
			// one, index 4.
			SiteTag sort = (SiteTag) category.sortTags.get(Math.max(0, Math.min(sortIndex, category.sortTags.size() - 1)));
			filters.append("&sort=").append(sort.code);
			sectionName = sort.name;
		}
		// When the group count differs, as on the first call, every group restarts at -1, which
		// adds nothing for that group to the query.
		if (filterValues.length != category.filterGroups.size()) {
			filterValues = new int[category.filterGroups.size()];
			java.util.Arrays.fill(filterValues, -1);
		}
		for (int i = 0; i < filterValues.length; i++) {
			if (filterValues[i] >= 0) {
				SiteTag tag = (SiteTag) ((ArrayList) category.filterGroups.get(i)).get(filterValues[i]);
				// Each chosen value adds one pair, e.g. sort code s and group zero's code g
				// holding tag code t give "&sort=s&g=t".
				filters.append('&').append(category.filterCodes.get(i)).append('=').append(tag.code);
			}
		}
		if (reset) {
			// pageIndex is zero-based while page is one-based, so page 1 gives index 0.
			pageIndex = page - 1;
			totalEpisodes = 0;
		}
		RequestHelper.getInstance(getApplicationContext()).requestRetrievalList(type, filters.toString(), PAGE_SIZE, page,
				reset, new RetrievalListNextLoadListener(this));
	}

	void showLoadingAnimation(boolean visible) {
		loadingBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	void showTabName(boolean visible) {
		tabNameView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		if (visible) {
			// Opening the side list puts the cursor on the chosen group.
			sideFocusIndex = sideSelectIndex;
			animating = true;
			// Slides the side container in from 40 pixels to the left over 150 ms;
			// sideAnimationListener is told of the animation's progress.
			TranslateAnimation slide = new TranslateAnimation(-40, 0, 0, 0);
			slide.setDuration(150);
			slide.setAnimationListener(sideAnimationListener);
			sideContainer.startAnimation(slide);
		}
	}

	/** The side item's filter and its chosen value, as the tab name. */
	void updateTabInfo(int index) {
		RetrievalSite category = category();
		// An index past the filter groups leaves the tab name and the side item unchanged.
		if (index >= category.filterGroups.size()) {
			return;
		}
		ArrayList group = (ArrayList) category.filterGroups.get(index);
		// A group at -1, or one not yet in filterValues, shows the label for all.
		String value = index < filterValues.length && filterValues[index] >= 0
				? ((SiteTag) group.get(filterValues[index])).name : "全部";
		tabNameView.setText(value);
		sideList.setItemValue(index, value);
	}

	/** Page "cur/total", or the empty view when nothing matches. */
	void updateIndexInfo(int cur, int total) {
		indexView.setText(total == 0 ? "" : cur + "/" + total);
		// A total of 0 clears the page text and shows the empty view.
		if (total == 0) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	void setBtnStatus(boolean enabled) {
		// Passing -1 hides both arrows, since selectPage shows the left one only above 0 and the
		// right one only from 0 up.
		selectPage(enabled ? pageIndex : -1);
	}

	void selectPage(int index) {
		// With totalEpisodes 4, index 0 shows only the right arrow, 3 only the left, and 1 both.
		leftArrow.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
		rightArrow.setVisibility(index >= 0 && index < totalEpisodes - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/** A page has arrived: the panel keeps the focus if it had it. */
	void refresh() {
		selectPage(pageIndex);
		if (focusZone == 2) {
			programPanel.setFocus(true);
		}
	}

	/** OK on a side item steps its filter to the next value (after the last, back to all). */
	private void chooseSideItem() {
		RetrievalSite category = category();
		// Side items past the filter groups have no value to step, so OK on them does nothing.
		if (sideFocusIndex >= filterValues.length) {
			return;
		}
		int size = ((ArrayList) category.filterGroups.get(sideFocusIndex)).size();
		// Cycles the value: with 3 values a group goes -1, 0, 1, 2, then back to -1.
		filterValues[sideFocusIndex] = filterValues[sideFocusIndex] + 1 < size ? filterValues[sideFocusIndex] + 1 : -1;
		// The old chosen group loses its mark (state 0) before this group takes state 2.
		sideList.setItemState(sideSelectIndex, 0);
		sideSelectIndex = sideFocusIndex;
		sideList.setItemState(sideSelectIndex, 2);
		updateTabInfo(sideSelectIndex);
		showLoadingAnimation(true);
		// Any filter change restarts the listing at page 1, dropping the pages held.
		requestPage(1, true);
	}

	private void moveSideFocus(int step) {
		int next = sideFocusIndex + step;
		// The cursor stops at the first and last filter group.
		if (next < 0 || next >= filterValues.length) {
			return;
		}
		// The item left behind gets back state 2 if it is the chosen group, else 0.
		sideList.setItemState(sideFocusIndex, sideFocusIndex == sideSelectIndex ? 2 : 0);
		sideFocusIndex = next;
		sideList.setItemState(sideFocusIndex, 1);
	}

	private boolean toZone(KeyEvent event) {
		if (animating) {
			return true;
		}
		if (focusZone == 1) {
			return posterList.dispatchKeyEvent(event);
		}
		// In zone 0 the key is consumed here, as the side list's cursor is moved by the key
		// handlers of this class.
		return focusZone == 2 ? programPanel.dispatchKeyEvent(event) : true;
	}

	@Override
	public boolean onUpKey(KeyEvent event) {
		// The cursor moves first; toZone then consumes the key because the zone is still 0.
		if (focusZone == 0 && !animating) {
			moveSideFocus(-1);
		}
		return toZone(event);
	}

	@Override
	public boolean onDownKey(KeyEvent event) {
		if (focusZone == 0 && !animating) {
			moveSideFocus(1);
		}
		return toZone(event);
	}

	@Override
	public boolean onLeftKey(KeyEvent event) {
		return toZone(event);
	}

	@Override
	public boolean onRightKey(KeyEvent event) {
		if (focusZone == 0 && !animating) {
			// Right leaves the side list for the poster row: the cursor's mark is cleared back to
			// the item's own state and the tab name hides.
			sideList.setItemState(sideFocusIndex, sideFocusIndex == sideSelectIndex ? 2 : 0);
			focusZone = 1;
			showTabName(false);
			posterList.setFocus(true);
			return true;
		}
		return toZone(event);
	}

	@Override
	public boolean onOkKey(KeyEvent event) {
		if (focusZone == 0 && !animating) {
			// OK in the side list changes the focused group's value and reloads at once.
			chooseSideItem();
			return true;
		}
		return toZone(event);
	}
}
