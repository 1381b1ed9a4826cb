package com.quadarix.comic;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.keyboard.KeyboardView;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.DatabaseManager;
import com.quadarix.data.HomeData;
import com.quadarix.data.OtherWatchItem;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.SearchResult;
import com.quadarix.data.SearchSection;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateChangeListener;

import java.util.ArrayList;

/**
 * Search (mode 5): the on-screen keyboard on the left; on the right the hot keywords, the results
 * of the typed keyword or, when nothing is found, the suggestions. OK on an item opens its detail
 * page or plays it.
 */
public class SearchPageActivity extends BaseActivity {
	String keyword = "";
	KeyboardView searchInput = null;
	SearchResultView suggestView = null;
	/** The view that has the focus: the keyboard or one of the lists on the right. */
	View activeView = null;
	SearchResultView defaultView = null;
	View noResultView = null;

	private SearchResultView suggestionList = null;
	private ProgressBar loadingBar = null;
	private Handler handler = new SearchPageHandler(this);
	private StateChangeListener listListener = new SearchPageListListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_search, null);
		ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
		setContentView(v);
		activityLayout = v;
		loadingBar = (ProgressBar) v.findViewById(R.id.list_loading);
		searchInput = (KeyboardView) v.findViewById(R.id.search_keyboard);
		searchInput.setSearchInputCallback(new SearchPageInputListener(this));
		defaultView = (SearchResultView) v.findViewById(R.id.search_hot_keywords);
		defaultView.setKeywordCallback(new SearchPageKeywordListener(this));
		suggestView = (SearchResultView) v.findViewById(R.id.search_result);
		suggestView.setHandler(handler);
		noResultView = v.findViewById(R.id.search_no_result);
		suggestionList = (SearchResultView) v.findViewById(R.id.search_suggestions);
		suggestionList.setHandler(handler);
		activeView = searchInput;
		searchInput.setFocus(true);
		showLoadingAnimation(false);
		RequestHelper helper = RequestHelper.getInstance(getApplicationContext());
		helper.requestSearchHotKey("", listListener);
		helper.requestSearchNoResult(listListener);
	}

	void showLoadingAnimation(boolean visible) {
		loadingBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/** The hot keywords and the suggestions, from whatever has loaded. */
	void showLists() {
		RequestHelper helper = RequestHelper.getInstance(getApplicationContext());
		ArrayList keywords = new ArrayList();
		for (Object o : helper.getPlayerRecords()) {
			keywords.add(toPlayInfo(((DatabaseManager) o).title, "", ((DatabaseManager) o).contentType));
		}
		defaultView.clear();
		defaultView.addSection("热门搜索", "", keywords);
		HomeData others = helper.getNoResultView();
		ArrayList suggestions = new ArrayList();
		if (others != null && others.items != null) {
			for (Object o : others.items) {
				OtherWatchItem item = (OtherWatchItem) o;
				suggestions.add(toPlayInfo(item.title, item.sid, item.contentType));
			}
		}
		suggestionList.clear();
		suggestionList.addSection(others == null || others.title == null ? "" : others.title, "", suggestions);
	}

	private static PlayInfo toPlayInfo(String title, String sid, String contentType) {
		PlayInfo info = new PlayInfo();
		info.title = title;
		info.sid = sid;
		info.name = contentType;
		info.remark = "";
		return info;
	}

	/** The keyword's results by section, or the suggestions when nothing was found. */
	void showResult() {
		SearchResult result = RequestHelper.getInstance(getApplicationContext()).getSearchResult();
		defaultView.setVisibility(View.GONE);
		suggestView.clear();
		if (result.isEmpty) {
			suggestView.setVisibility(View.GONE);
			noResultView.setVisibility(View.VISIBLE);
			return;
		}
		noResultView.setVisibility(View.GONE);
		for (int i = 0; i < result.sections.size(); i++) {
			SearchSection section = (SearchSection) result.sections.get(i);
			ArrayList items = new ArrayList();
			for (Object p : section.programs) {
				ActorProgram program = (ActorProgram) p;
				items.add(toPlayInfo(program.title, program.sid, program.contentType));
			}
			// The first section holds every result; the others are picked by their content type.
			suggestView.addSection(section.title, i > 0 && items.size() > 0 ? ((PlayInfo) items.get(0)).name : "", items);
		}
		suggestView.setVisibility(View.VISIBLE);
	}

	/** The list shown on the right. */
	private SearchResultView rightView() {
		if (suggestView.getVisibility() == View.VISIBLE) return suggestView;
		return noResultView.getVisibility() == View.VISIBLE ? suggestionList : defaultView;
	}

	private void setActive(View view) {
		if (activeView == searchInput) searchInput.setFocus(false);
		else ((SearchResultView) activeView).setFocus(false);
		activeView = view;
		if (view == searchInput) searchInput.setFocus(true);
		else ((SearchResultView) view).setFocus(true);
	}

	/** The focused view takes the key; one it does not take at its edge moves the focus across. */
	private boolean toActive(KeyEvent event) {
		if (!activeView.dispatchKeyEvent(event)) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && activeView == searchInput) {
				setActive(rightView());
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && activeView != searchInput) {
				setActive(searchInput);
			}
		}
		return true;
	}

	@Override
	public boolean onUpKey(KeyEvent event) { return toActive(event); }

	@Override
	public boolean onDownKey(KeyEvent event) { return toActive(event); }

	@Override
	public boolean onLeftKey(KeyEvent event) { return toActive(event); }

	@Override
	public boolean onRightKey(KeyEvent event) { return toActive(event); }

	@Override
	public boolean onOkKey(KeyEvent event) { return toActive(event); }
}
