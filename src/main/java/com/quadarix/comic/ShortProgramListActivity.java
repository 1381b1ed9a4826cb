package com.quadarix.comic;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.AlbumPosterScollView;
import com.quadarix.baseView.BaseActivity;
import com.quadarix.baseView.HorizontalTagImageListView;
import com.quadarix.baseView.MvPanelView;
import com.quadarix.baseView.MvStationView;
import com.quadarix.baseView.PagedPosterLayout;
import com.quadarix.baseView.mv.MvProgramListener;
import com.quadarix.baseView.mv.PosterPageListener;
import com.quadarix.baseView.mv.PosterSelectListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.ListPage;
import com.quadarix.data.PlayInfo;
import com.quadarix.data.SiteCategory;
import com.quadarix.data.SiteItem;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.helper.StateChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Short videos and MV (mode 2 for mv, xiqu and hot). The tags of the category run along the top;
 * a tag shows its content below: the stations with the small player (a tag with child sites),
 * the MV subjects, the singers, the hot list, the favourites, or a paged poster list. OK plays
 * full screen in the player.
 */
public class ShortProgramListActivity extends BaseActivity {
	ShortProgramPageType pageType = ShortProgramPageType.TagImageListPage;
	PlayInfo playInfo = new PlayInfo();
	/** The current tag. */
	SiteItem currentItem;
	ActorProgram currentProgram, selectedSubject;
	/** The child sites (stations) of the current tag, and the station that plays. */
	List siteItems = new ArrayList();
	int siteIndex;
	/** The current station's page of programs, the one that plays and its page. */
	ListPage programPage;
	int programIndex, pageIndex, pageCount = 1;
	String categoryKey;
	String logTag = "ShortProgramListActivity";
	int pageSize = 10, position, posterIndex, posterTotal;
	boolean mvAllowed = true, mvPending, mvReady, loading, randomMode, stationReset, tagFocusPending, hotFocused;

	Handler handler = new ShortProgramHandler(this);
	StateChangeListener playCallback = new ShortProgramDataListener(this);
	StateChangeListener detailCallback = new ShortProgramMvPlayListener(this);
	StateChangeListener subjectListener = new ShortProgramEpisodePlayListener(this);

	HorizontalTagImageListView tagSelector;
	MvPanelView mvPanel;
	MvStationView mvStationView;
	AlbumPosterScollView mvProgramView;
	AlbumPosterScollView posterList, subjectList;
	AlbumPosterScollView bottomPosterList;
	PagedPosterLayout hotPosterList;
	View titleBar, hotEmptyView;
	ImageLoadView posterView;

	private TextView tabText, indexText, pageText;
	private final Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_short_program, null);
		ScreenScaler.getInstance(getApplicationContext()).scaleView(v, true);
		setContentView(v);
		activityLayout = v;
		titleBar = v.findViewById(R.id.short_title_bar);
		tabText = (TextView) v.findViewById(R.id.short_tab_name);
		indexText = (TextView) v.findViewById(R.id.short_index_info);
		pageText = (TextView) v.findViewById(R.id.short_page_info);
		hotEmptyView = v.findViewById(R.id.short_hot_empty);
		posterView = (ImageLoadView) v.findViewById(R.id.short_poster);
		tagSelector = (HorizontalTagImageListView) v.findViewById(R.id.short_tags);
		tagSelector.setTagSelectCallback(new ShortProgramFocusListener(this));

		ViewGroup content = (ViewGroup) v.findViewById(R.id.short_content);
		mvPanel = new MvPanelView(this);
		mvPanel.setListener(new ShortProgramActionListener(this));
		mvStationView = new MvStationView(this);
		mvStationView.setListener(new ShortProgramListFocusListener(this));
		// The station's programmes, half size beside the small screen; a page turn asks for that page.
		mvProgramView = new AlbumPosterScollView(this);
		MvProgramListener programListener = new ShortProgramMvProgramListener(this);
		mvProgramView.setListeners((type, page) -> {
			if (type == 5) {
				pageIndex = page + 1;
				handler.sendEmptyMessage(7);
			} else if (type == 0 || type == 1) {
				programListener.onFocusOut();
			}
		}, () -> programListener.onProgramSelected(mvProgramView.getSelectProgramItem()), null);
		mvProgramView.setPivotX(0);
		mvProgramView.setPivotY(0);
		mvProgramView.setScaleX(0.5f);
		mvProgramView.setScaleY(0.5f);
		posterList = newPosterList();
		subjectList = newPosterList();
		bottomPosterList = new AlbumPosterScollView(this);
		PosterPageListener pageListener = new ShortProgramPageListener(this);
		PosterSelectListener selectListener = new ShortProgramItemSelectListener(this);
		bottomPosterList.setListeners(pageListener::onPageChanged,
				() -> selectListener.onItemSelected(bottomPosterList.getSelectProgramItem()), null);
		hotPosterList = new PagedPosterLayout(this) {
		};
		View[] views = { mvPanel, mvStationView, mvProgramView, posterList, subjectList, bottomPosterList, hotPosterList };
		for (View view : views) {
			view.setVisibility(View.GONE);
			content.addView(view);
		}
		((ViewGroup.MarginLayoutParams) mvProgramView.getLayoutParams()).leftMargin = ScreenScaler.scale(520);

		categoryKey = ActivityHelper.getInstance().topParams().name;
		RequestHelper.getInstance(getApplicationContext()).requestListSite(new ShortProgramRefreshListener(this));
	}

	private AlbumPosterScollView newPosterList() {
		AlbumPosterScollView list = new AlbumPosterScollView(this);
		list.setListeners(new ShortProgramScrollListener(this), new ShortProgramEnterListener(this), null);
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the player: the lists may start playback again.
		mvAllowed = true;
	}

	/** The category's tags have loaded: they take the focus, and the first one shows. */
	void showTags() {
		SiteCategory category = RequestHelper.getInstance(getApplicationContext()).getSiteCategory(categoryKey);
		if (category == null || category.sites == null || category.sites.isEmpty()) {
			return;
		}
		List names = new ArrayList();
		for (Object site : category.sites) {
			names.add(((SiteItem) site).name);
		}
		tagSelector.setData(names);
		currentItem = (SiteItem) category.sites.get(0);
		handler.sendEmptyMessage(8);
		pageType = ShortProgramPageType.TagImageListPage;
		tagSelector.setFocus(true);
		updateFocusState(true);
	}

	/** Shows the content of the current tag. */
	void refreshItem() {
		if (currentItem == null) {
			return;
		}
		mvReady = false;
		posterIndex = 0;
		posterTotal = 0;
		for (View view : new View[] { mvPanel, mvStationView, mvProgramView, posterList, subjectList, bottomPosterList, hotPosterList, hotEmptyView }) {
			view.setVisibility(View.GONE);
		}
		updateTabInfo(0);
		RequestHelper helper = RequestHelper.getInstance(getApplicationContext());
		if (currentItem.kind == 8) {
			// A tag with child sites: its stations, the small player and the station's programs.
			siteItems = helper.getSiteItems(currentItem.code);
			if (siteItems == null) {
				siteItems = new ArrayList();
			}
			siteIndex = 0;
			pageCount = 1;
			pageIndex = 999900 + randomIndex(99);
			loading = true;
			mvPanel.setVisibility(View.VISIBLE);
			mvPanel.setActive(true);
			mvStationView.setStations(siteItems);
			mvStationView.setVisibility(View.VISIBLE);
			mvProgramView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(6);
			handler.sendEmptyMessage(2);
		} else if (currentItem.code.equals("mv_collect")) {
			helper.requestCollectList(new ShortProgramPageReloadListener(this));
		} else {
			if (currentItem.code.equals("hot_station")) {
				// The empty view shows until the hot list has items.
				hotPosterList.setVisibility(View.VISIBLE);
				hotEmptyView.setVisibility(View.VISIBLE);
			}
			loadProgramList(0);
		}
	}

	/** Asks for page index + 1 of the current tag; the list it fills answers. */
	void loadProgramList(int index) {
		StateChangeListener listener;
		if (currentItem.code.equals("mv_subject")) {
			listener = new ShortProgramSideLoadListener(this);
		} else if (currentItem.code.equals("singer")) {
			listener = new ShortProgramTagLoadListener(this);
		} else {
			listener = new ShortProgramPosterLoadListener(this);
		}
		requestPosters(index + 1, pageSize);
		RequestHelper.getInstance(getApplicationContext()).requestMvProgramList(categoryKey, currentItem.code,
				currentItem.kind, pageSize, index + 1, listener);
	}

	/** The favourites of this category, a page of them in the poster list. */
	void loadCollectList(int index) {
		ArrayList saved = RequestHelper.getInstance(getApplicationContext()).getCollectItems(categoryKey);
		List items = new ArrayList();
		if (saved != null) {
			for (Object o : saved) {
				HistoryItem item = (HistoryItem) o;
				ActorProgram program = new ActorProgram();
				program.sid = item.sid;
				program.contentType = item.contentType;
				program.title = item.title;
				program.imgUrl = item.imageUrl;
				items.add(program);
			}
		}
		posterTotal = (items.size() + pageSize - 1) / pageSize;
		if (items.isEmpty()) {
			posterList.setVisibility(View.INVISIBLE);
			setPageInfo(0, 0);
			return;
		}
		int from = Math.min(index * pageSize, items.size());
		posterIndex = index;
		posterList.setPageData(index, posterTotal, items.subList(from, Math.min(from + pageSize, items.size())));
		posterList.setVisibility(View.VISIBLE);
		setPageInfo(index + 1, posterTotal);
		updateFocus();
	}

	int randomIndex(int count) {
		return count > 0 ? random.nextInt(count) : 0;
	}

	/** The station's programs are not there yet: ask again. */
	void reloadMv() {
		handler.removeMessages(2);
		handler.sendEmptyMessage(2);
	}

	/** The next program of the station, or its next page at the end of this one. */
	void playNext() {
		if (programPage == null || programPage.items == null || programPage.items.isEmpty()) {
			reloadMv();
			return;
		}
		if (programIndex + 1 >= programPage.items.size()) {
			programIndex = 0;
			pageIndex = pageIndex + 1 > pageCount ? 1 : pageIndex + 1;
			handler.sendEmptyMessage(7);
			return;
		}
		programIndex++;
		ActorProgram program = (ActorProgram) programPage.items.get(programIndex);
		playInfo.sid = program.sid;
		playInfo.name = program.contentType;
		mvReady = true;
		mvStationView.play(program, playInfo);
		handler.sendEmptyMessage(3);
	}

	/** The page that the next load listener fills. */
	void requestPosters(int page, int size) {
		posterIndex = page - 1;
		pageSize = size;
	}

	void updatePosters(int page, int size) {
		updateIndexInfo(page, posterTotal);
	}

	/** The singer list moved to page position. */
	void updatePoster(int page) {
		loadProgramList(page);
	}

	void updateIndexInfo(int current, int total) {
		indexText.setText(total > 0 ? current + "/" + total : "");
	}

	void setPageInfo(int current, int total) {
		pageText.setText(total > 0 ? current + "/" + total : "");
	}

	void updatePageInfo(int index) {
		setPageInfo(index + 1, posterTotal);
	}

	void updateTabInfo(int index) {
		tabText.setText(currentItem != null ? currentItem.name : "");
	}

	void showTabName(boolean show) {
		tabText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	void updateFocusState(boolean tagsFocused) {
		titleBar.setSelected(!tagsFocused);
		showTabName(tagsFocused);
	}

	/** A list that has the focus takes it again once its new page is in. */
	void updateFocus() {
		if (pageType == ShortProgramPageType.ListPosterPage || pageType == ShortProgramPageType.MyCollectPage) {
			posterList.setFocus(true);
		} else if (pageType == ShortProgramPageType.MvSubject) {
			subjectList.setFocus(true);
		} else if (pageType == ShortProgramPageType.SingerPage) {
			bottomPosterList.setFocus(true);
		}
	}

	/** DOWN from the tags: the focus goes to the current tag's content. */
	private void enterContent() {
		if (currentItem == null) {
			return;
		}
		View target;
		if (currentItem.kind == 8) {
			pageType = ShortProgramPageType.MvPage;
			mvPanel.setFocus(true);
			target = mvPanel;
		} else if (currentItem.code.equals("mv_subject")) {
			pageType = ShortProgramPageType.MvSubject;
			subjectList.setFocus(true);
			target = subjectList;
		} else if (currentItem.code.equals("singer")) {
			pageType = ShortProgramPageType.SingerPage;
			bottomPosterList.setFocus(true);
			target = bottomPosterList;
		} else if (currentItem.code.equals("hot_station")) {
			hotPosterList.setFocus(true);
			target = hotPosterList;
		} else {
			pageType = currentItem.code.equals("mv_collect") ? ShortProgramPageType.MyCollectPage
					: ShortProgramPageType.ListPosterPage;
			posterList.setFocus(true);
			target = posterList;
		}
		if (target.getVisibility() != View.VISIBLE) {
			pageType = ShortProgramPageType.TagImageListPage;
			return;
		}
		hotFocused = target == hotPosterList;
		tagSelector.setFocus(false);
		updateFocusState(false);
	}

	/** Keys go to the part that holds the focus; a key that part leaves goes to the next part. */
	private boolean toPage(KeyEvent event) {
		int code = event.getKeyCode();
		if (hotFocused) {
			if (!hotPosterList.dispatchKeyEvent(event) && code == KeyEvent.KEYCODE_DPAD_UP) {
				hotFocused = false;
				hotPosterList.setFocus(false);
				tagSelector.setFocus(true);
				updateFocusState(true);
			}
			return true;
		}
		switch (pageType) {
		case TagImageListPage:
			if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
				enterContent();
				return true;
			}
			tagSelector.dispatchKeyEvent(event);
			return true;
		case MvPage:
			if (mvPanel.dispatchKeyEvent(event)) {
				return true;
			}
			if (code == KeyEvent.KEYCODE_DPAD_DOWN) {
				pageType = ShortProgramPageType.MusicPage;
				mvPanel.setFocus(false);
				mvStationView.setFocus(true);
			}
			return true;
		case MusicPage:
			if (!mvStationView.dispatchKeyEvent(event) && code == KeyEvent.KEYCODE_DPAD_DOWN) {
				pageType = ShortProgramPageType.ShortVideoPage;
				mvStationView.setFocus(false);
				mvProgramView.setFocus(true);
			}
			return true;
		case ShortVideoPage:
			mvProgramView.dispatchKeyEvent(event);
			return true;
		case SingerPage:
			bottomPosterList.dispatchKeyEvent(event);
			return true;
		case MvSubject:
			subjectList.dispatchKeyEvent(event);
			return true;
		default:
			posterList.dispatchKeyEvent(event);
			return true;
		}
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

	/** BaseActivity hands MENU here: on the stations it turns random play on or off. */
	@Override
	public boolean onKeyMenu(KeyEvent event) { return toPage(event); }

	@Override
	protected void onDestroy() {
		for (int what = 1; what <= 8; what++) {
			handler.removeMessages(what);
		}
		super.onDestroy();
	}
}
