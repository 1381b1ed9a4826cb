package com.quadarix.comic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.HistoryPosterListView;
import com.quadarix.baseView.HorizontalTagImageListView;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.MessageItem;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.SiteItem;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateChangeListener;

import java.util.ArrayList;

/**
 * History, favourites and messages (mode 7): a tab bar over the watch history (the server's
 * records, or the local ones without network), one favourites tab per content type and the
 * message centre. OK opens an item's detail page; in edit mode it deletes the item, and clear
 * deletes them all.
 */
public class HistoryActivity extends BaseActivity {
	private static final String[][] TABS = { { "history", "观看历史" }, { "movie", "电影收藏" }, { "tv", "剧集收藏" },
			{ "zongyi", "综艺收藏" }, { "mv", "音乐收藏" }, { "msgcenter", "消息中心" } };

	String currentTab = "history";
	boolean isEdited = false;
	boolean historyLoaded = false;
	boolean collectSynced = false;
	boolean needRefresh = false;
	/** 0 the tab bar, 1 the list. */
	int focusArea = 0;
	/** The list the current tab shows. */
	Object pageData = null;
	ArrayList tabItems = new ArrayList();
	HorizontalTagImageListView tabView = null;
	HistoryPosterListView contentView = null;
	StateChangeListener historyAdapter = new HistoryStateHandler(this);
	StateChangeListener historyListener = new HistoryDataListener(this);
	StateChangeListener historyReadyListener = historyListener;
	StateChangeListener collectListener = new HistoryRefreshHandler(this);
	StateChangeListener collectSyncListener = new HistorySyncListener(this);
	StateChangeListener messageListener = new HistoryMessageListener(this);

	private SearchResultView messageView = null;
	private View emptyView = null;
	private DelayedRunner loadTimer = new DelayedRunner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_history, null);
		ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
		setContentView(v);
		activityLayout = v;
		emptyView = v.findViewById(R.id.history_empty);
		messageView = (SearchResultView) v.findViewById(R.id.history_messages);
		for (String[] tab : TABS) {
			SiteItem item = new SiteItem();
			item.code = tab[0];
			item.name = tab[1];
			tabItems.add(item);
		}
		tabView = (HorizontalTagImageListView) v.findViewById(R.id.history_tabs);
		tabView.setData(tabItems);
		tabView.setTagSelectCallback(new HistoryTabListener(this));
		contentView = new HistoryPosterListView(this);
		((ViewGroup) v.findViewById(R.id.history_content)).addView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentView.setPositionListener(new HistoryFocusListener(this));
		contentView.setHistoryListener(new HistoryItemHandler(this));
		tabView.setFocus(true);
		loadTimer.schedule(100, new HistoryLoadCallback(this));
	}

	@Override
	protected void onDestroy() {
		loadTimer.cancel();
		super.onDestroy();
	}

	private ArrayList history() {
		ArrayList items = RequestHelper.getInstance(getApplicationContext()).getLiveChannelList();
		return items == null ? new ArrayList() : items;
	}

	private ArrayList collects() {
		ArrayList items = RequestHelper.getInstance(getApplicationContext()).getCollectItems(currentTab);
		return items == null ? new ArrayList() : items;
	}

	private ArrayList messages() {
		ArrayList items = RequestHelper.getInstance(getApplicationContext()).getProgramList();
		return items == null ? new ArrayList() : items;
	}

	boolean hasHistory() {
		return history().size() > 0;
	}

	boolean hasCollect() {
		return collects().size() > 0;
	}

	boolean hasMessages() {
		return messages().size() > 0;
	}

	/** The current tab's data is in: the list the page shows follows it. */
	void onChangeAlbumData(boolean edited) {
		isEdited = edited;
		pageData = currentTab.equals("history") ? history() : currentTab.equals("msgcenter") ? messages() : collects();
		emptyView.setVisibility(((ArrayList) pageData).isEmpty() ? View.VISIBLE : View.INVISIBLE);
	}

	boolean isDataReady() {
		return collectSynced || historyLoaded;
	}

	/**
	 * Fills the list of the current tab; reload 1 means that its data was loaded anew, so the list
	 * starts again from its first page.
	 */
	void onChangeTab(boolean empty, int reload) {
		onChangeAlbumData(isEdited);
		if (reload == 1) {
			contentView.finishEdit();
		}
		if (currentTab.equals("msgcenter")) {
			ArrayList rows = new ArrayList();
			for (Object o : (ArrayList) pageData) {
				PlayInfo row = new PlayInfo();
				row.title = ((MessageItem) o).title + "  " + ((MessageItem) o).content;
				rows.add(row);
			}
			messageView.clear();
			messageView.addSection("消息中心", "", rows);
		} else {
			contentView.setDatas((ArrayList) pageData);
		}
		if (empty) {
			onDataFoucsChanged(View.GONE);
		}
	}

	/**
	 * The visibility of the tab's list (View.VISIBLE, or View.GONE while the tab has nothing to
	 * show); the empty view stands in for a list that is gone or empty.
	 */
	void onDataFoucsChanged(int visibility) {
		boolean messages = currentTab.equals("msgcenter");
		contentView.setVisibility(messages ? View.GONE : visibility);
		messageView.setVisibility(messages ? visibility : View.GONE);
		boolean empty = pageData == null || ((ArrayList) pageData).isEmpty();
		emptyView.setVisibility(visibility == View.VISIBLE && !empty ? View.INVISIBLE : View.VISIBLE);
	}

	/** The favourites of the current tab again, from the helper's cache. */
	void loadHistory(boolean edited, int reload) {
		isEdited = edited;
		onChangeTab(false, reload);
	}

	void refreshState(int visibility) {
		needRefresh = false;
		onDataFoucsChanged(visibility);
	}

	/** Until the messages arrive, the message centre shows the empty view. */
	void prepareMessageCenter() {
		onDataFoucsChanged(View.GONE);
	}

	/** A history record deleted on the server leaves the list too. */
	void deleteItem(HistoryItem item) {
		RequestHelper.getInstance(getApplicationContext()).updateHistory(false, item);
	}

	/** The list is empty after a clear or the last delete: the tabs take the focus back. */
	void finishPage() {
		if (currentTab.equals("history")) {
			RequestHelper.getInstance(getApplicationContext()).clearByType(5);
		}
		focusArea = 0;
		contentView.setFocus(false);
		tabView.setFocus(true);
		onChangeTab(true, 1);
	}

	private boolean toArea(KeyEvent event) {
		if (focusArea == 0) {
			return tabView.dispatchKeyEvent(event);
		}
		if (currentTab.equals("msgcenter")) {
			if (!messageView.dispatchKeyEvent(event) && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				messageView.setFocus(false);
				new HistoryFocusResetListener(this).onPositionChanged(0, -1);
			}
			return true;
		}
		return contentView.dispatchKeyEvent(event);
	}

	@Override
	public boolean onUpKey(KeyEvent event) { return toArea(event); }

	@Override
	public boolean onDownKey(KeyEvent event) {
		if (focusArea == 0) {
			if (emptyView.getVisibility() != View.VISIBLE && pageData != null && !((ArrayList) pageData).isEmpty()) {
				focusArea = 1;
				tabView.setFocus(false);
				if (currentTab.equals("msgcenter")) messageView.setFocus(true);
				else contentView.setFocus(true);
			}
			return true;
		}
		return toArea(event);
	}

	@Override
	public boolean onLeftKey(KeyEvent event) { return toArea(event); }

	@Override
	public boolean onRightKey(KeyEvent event) { return toArea(event); }

	@Override
	public boolean onOkKey(KeyEvent event) { return toArea(event); }
}
