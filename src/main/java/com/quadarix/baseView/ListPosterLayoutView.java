package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.data.AppConfig;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.KeyInterceptor;
import com.quadarix.data.ThemeItem;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged poster grid (wallpapers, history): one page of posters on a ListPosterWallView with a
 * focus frame. Keys move the frame; past a page's edge the page turns and the position listener
 * hears 5 with the new page, which hands the page's items back through setPageData. OK ends in
 * the finish callback.
 */
public class ListPosterLayoutView extends AbsoluteLayout {
	int currentPage = 0;
	int pageCount = 0;
	int positionType = 0;
	int scrollCount = 0;
	boolean vertical = true;
	boolean focusReady = false;
	boolean showing = false;
	boolean refreshPending = false;
	boolean skipHideCallback = false;
	PositionChangeListener positionListener;
	KeyInterceptListener keyInterceptListener;

	private FinishCallback finishCallback;
	private ListPosterWallView wall;
	private View focusFrame;
	private int posterWidth = 200, posterHeight = 300, rows = 2, cols = 5, gap = 20;
	private int lastPageDataCount = -1;
	private boolean focused = false;
	private AppConfig eventHandler = new ListPosterEventHandler(this);
	private KeyInterceptor keyInterceptor = new ListPosterKeyInterceptor(this);
	private TimerListener focusCallback = new ListPosterFocusCallback(this);
	private TimerListener resetCallback = new ListPosterResetListener(this);
	private DelayedRunner focusTimer = new DelayedRunner();
	private DelayedRunner resetTimer = new DelayedRunner();

	public ListPosterLayoutView(Context context) {
		super(context);
		setClipChildren(false);
		focusFrame = new View(context);
		focusFrame.setBackgroundColor(Color.parseColor("#803A6AD0"));
		focusFrame.setVisibility(INVISIBLE);
		addView(focusFrame, new LayoutParams(0, 0, 0, 0));
		wall = new ListPosterWallView(context, eventHandler);
		addView(wall, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
		applyGrid();
	}

	/** Poster size in design pixels. */
	public void setPosterSize(int width, int height) {
		posterWidth = width;
		posterHeight = height;
		applyGrid();
	}

	public void setGridConfig(int rows, int cols, int gap, String name) {
		this.rows = rows;
		this.cols = cols;
		this.gap = gap;
		applyGrid();
	}

	private void applyGrid() {
		wall.setGrid(rows, cols, ScreenScaler.scale(posterWidth), ScreenScaler.scale(posterHeight), ScreenScaler.scale(gap));
	}

	public void setListeners(PositionChangeListener positionListener, FinishCallback finishCallback) {
		this.positionListener = positionListener;
		this.finishCallback = finishCallback;
	}

	public void setKeyInterceptListener(KeyInterceptListener listener) {
		keyInterceptListener = listener;
	}

	/** Vertical lists turn pages with Up and Down, horizontal ones with Left and Right. */
	public void setVerticalMoveMode(boolean vertical) {
		this.vertical = vertical;
	}

	/** Shows page of pageCount pages; the posters slide in. */
	public void setPageData(int page, int pageCount, List items) {
		currentPage = page;
		this.pageCount = pageCount;
		showPageData(page, pageCount, items);
		Animation in = new TranslateAnimation(vertical ? 0 : ScreenScaler.scale(60), 0, vertical ? ScreenScaler.scale(60) : 0, 0);
		in.setDuration(200);
		in.setAnimationListener(new ListPosterShowAnimationListener(this));
		wall.startAnimation(in);
	}

	/** Shows page of pageCount pages at once. */
	public void showPageData(int page, int pageCount, List items) {
		currentPage = page;
		this.pageCount = pageCount;
		wall.setItems(items);
		showing = true;
		focusReady = true;
		setListFocus(focused);
	}

	/** The posters have faded out. */
	void onHidden() {
		showing = false;
	}

	/** Once the posters have gone, the position is reported when the focus settles. */
	void notifyHideFinished() {
		onListFocusReady(false);
	}

	public void setLastPageDataCount(int count) {
		lastPageDataCount = count;
	}

	/** The posters fade out and are gone; nobody is told. */
	public void clearData() {
		skipHideCallback = true;
		AlphaAnimation hide = new AlphaAnimation(1f, 0f);
		hide.setDuration(150);
		hide.setAnimationListener(new ListPosterHideAnimationListener(this));
		wall.startAnimation(hide);
		wall.setItems(new ArrayList());
		showing = false;
		currentPage = 0;
		focusFrame.setVisibility(INVISIBLE);
	}

	public void initFocus() {
		wall.focusIndex = 0;
	}

	public void setFocus(boolean focus) {
		focused = focus;
		setListFocus(focus);
	}

	public ListPosterWallView getFocusWall() {
		return wall;
	}

	public ThemeItem getSelectThemeItem() {
		Object item = wall.getFocusItem();
		return item instanceof ThemeItem ? (ThemeItem) item : null;
	}

	public HistoryItem getSelectHistoryItem() {
		Object item = wall.getFocusItem();
		return item instanceof HistoryItem ? (HistoryItem) item : null;
	}

	public void setHistoryMode(int mode) {
		wall.setHistoryMode(mode);
	}

	/** The captions are drawn again from the items. */
	public void refreshList() {
		wall.refresh();
	}

	/** Labels changed: redrawn now, or once the page has come in. */
	void refresh() {
		if (!focusReady) {
			refreshPending = true;
			return;
		}
		refreshPending = false;
		wall.refreshFocus();
	}

	boolean getIsResetFocusSelect() {
		return true;
	}

	/** Marks the focus unsettled and reports the position when it settles (at once or in 300 ms). */
	void onListFocusReady(boolean now) {
		focusReady = false;
		focusTimer.schedule(now ? 0 : 300, focusCallback);
	}

	/** Shows the focus frame on the focused poster while the list has the focus. */
	void setListFocus(boolean focus) {
		if (focus && focused && wall.getCount() > 0) {
			com.quadarix.data.PosterInfo info = wall.infoOf(wall.focusIndex);
			placeFrame(info.x, info.y, info.width, info.height, ScreenScaler.scale(10));
			focusFrame.setVisibility(VISIBLE);
		} else {
			focusFrame.setVisibility(INVISIBLE);
		}
	}

	/** Slides the focus frame onto the poster at x, y of size w, h, margin around it. */
	void moveFocusTo(int x, int y, int w, int h, int margin) {
		LayoutParams old = (LayoutParams) focusFrame.getLayoutParams();
		int fromX = old.x, fromY = old.y;
		placeFrame(x, y, w, h, ScreenScaler.scale(margin));
		TranslateAnimation slide = new TranslateAnimation(fromX - (x - ScreenScaler.scale(margin)), 0, fromY - (y - ScreenScaler.scale(margin)), 0);
		slide.setDuration(80);
		focusFrame.startAnimation(slide);
	}

	private void placeFrame(int x, int y, int w, int h, int margin) {
		focusFrame.setLayoutParams(new LayoutParams(w + 2 * margin, h + 2 * margin, x - margin, y - margin));
	}

	void scrollToPrevious(int keyCode) {
		if (currentPage > 0) {
			turnTo(currentPage - 1, keyCode);
		}
	}

	void scrollToNext(int keyCode) {
		if (currentPage + 1 < pageCount) {
			turnTo(currentPage + 1, keyCode);
		}
	}

	private void turnTo(int page, int keyCode) {
		scrollCount++;
		resetTimer.schedule(500, resetCallback);
		wall.focusAfterTurn(keyCode);
		currentPage = page;
		if (positionListener != null) {
			positionListener.onPositionChanged(5, page);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (keyInterceptor.shouldIntercept(event.getKeyCode())) {
			return true;
		}
		if (event.getAction() != KeyEvent.ACTION_DOWN || wall.getCount() == 0) {
			return false;
		}
		int key = event.getKeyCode();
		if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
			if (finishCallback != null) {
				finishCallback.onFinish();
			}
			return true;
		}
		return wall.dispatchKeyEvent(event);
	}
}
