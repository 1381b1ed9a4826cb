/*
 * Builds up to rows×cols poster cells in an absolute grid, each an image with a caption strip
 * along its bottom, and keeps focusIndex as the one selected cell. setGrid must come before
 * setItems, because setItems lays out cells from the sizes stored at that moment. refresh redraws
 * captions and the focus background from items, historyMode and focused. Key presses move
 * focusIndex inside the grid and report each move, each hit on an edge and each OK as a code and a
 * PosterInfo to the AppConfig handler, which decides what happens next.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.comic.R;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.AppConfig;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.PosterInfo;
import com.quadarix.data.SiteTag;
import com.quadarix.data.ThemeItem;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * The posters of one page of a ListPosterLayoutView in rows and columns (a theme's picture and
 * mark, a history entry's or a programme's poster and title). A direction key names the poster
 * it leads to, or none at the page's edge, to the layout's event handler: 0 left, 1 up, 2 right,
 * 3 down; OK reports 4. A list page's row of sorts shows its tags' names (setDatas).
 */
public class ListPosterWallView extends AbsoluteLayout {
	/**
	 * Holds a copy of the items. It can be longer than cells, which only covers the first
	 * rows×cols items.
	 */
	private List items = new ArrayList();
	private ArrayList cells = new ArrayList();
	/**
	 * Package-private, so ListPosterLayoutView writes it directly; setItems and focusAfterTurn
	 * clamp it to the existing cells.
	 */
	int focusIndex = 0;
	private int rows, cols, posterWidth, posterHeight, gap;
	private int historyMode = 1;
	private boolean focused = false;
	private AppConfig eventHandler;

	public ListPosterWallView(Context context, AppConfig eventHandler) {
		super(context);
		this.eventHandler = eventHandler;
	}

	public ListPosterWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// cols starts at 1 so the % and / by cols in xOf, yOf and the key handling never divide by
		// zero before setGrid runs.
		cols = 1;
	}

	public void setEventListener(AppConfig eventHandler) {
		this.eventHandler = eventHandler;
	}

	/** One row of tags (a list page's sorts), each shown by its name. */
	public void setDatas(List tags) {
		// One row with one column per tag; Math.max keeps one column for an empty list. Four tags
		// give a 1×4 grid of 150×70 cells with a 10 gap, all scaled.
		setGrid(1, Math.max(1, tags.size()), ScreenScaler.scale(150), ScreenScaler.scale(70), ScreenScaler.scale(10));
		setItems(tags);
	}

	public void setFocus(boolean focus) {
		focused = focus;
		refresh();
	}

	public int getFocusIndex() {
		return focusIndex;
	}

	public void setFocusIndex(int index) {
		// A negative index becomes 0.
		focusIndex = Math.max(0, index);
		refresh();
	}

	void setGrid(int rows, int cols, int posterWidth, int posterHeight, int gap) {
		this.rows = rows;
		this.cols = cols;
		this.posterWidth = posterWidth;
		this.posterHeight = posterHeight;
		this.gap = gap;
	}

	void setItems(List items) {
		// A copy, so later changes to the caller's list do not reach refresh or getFocusItem.
		this.items = new ArrayList(items);
		removeAllViews();
		cells.clear();
		// Items beyond the grid get no cell: a 2×5 grid with 12 items builds 10 cells.
		for (int i = 0; i < this.items.size() && i < rows * cols; i++) {
			AbsoluteLayout cell = new AbsoluteLayout(getContext());
			ImageLoadView image = new ImageLoadView(getContext());
			image.setScaleType(ImageLoadView.ScaleType.CENTER_CROP);
			cell.addView(image, new LayoutParams(posterWidth, posterHeight, 0, 0));
			TextView caption = new TextView(getContext());
			caption.setGravity(Gravity.CENTER);
			caption.setTextColor(Color.WHITE);
			caption.setSingleLine(true);
			caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(24));
			caption.setBackgroundColor(Color.parseColor("#99000000"));
			// The caption covers the bottom 40 scaled pixels of the poster and is the cell's child
			// 1, which refresh reads with getChildAt(1).
			cell.addView(caption, new LayoutParams(posterWidth, ScreenScaler.scale(40), 0, posterHeight - ScreenScaler.scale(40)));
			Object item = this.items.get(i);
			if (item instanceof ThemeItem) {
				ThemeItem theme = (ThemeItem) item;
				image.loadImage(theme.image != null ? theme.image : theme.preview, R.drawable.pic_default);
			} else if (item instanceof HistoryItem) {
				image.loadImage(((HistoryItem) item).imageUrl, R.drawable.pic_default);
			} else if (item instanceof ActorProgram) {
				image.loadImage(((ActorProgram) item).imgUrl, R.drawable.pic_default);
			}
			addView(cell, new LayoutParams(posterWidth, posterHeight, xOf(i), yOf(i)));
			cells.add(cell);
		}
		// Keeps the focus on an existing cell when the page is shorter: with 7 cells a focus of 9
		// becomes 6, and with no cells it becomes 0.
		if (focusIndex >= cells.size()) {
			focusIndex = Math.max(0, cells.size() - 1);
		}
		refresh();
	}

	public int getCount() {
		return cells.size();
	}

	Object getFocusItem() {
		return focusIndex < cells.size() ? items.get(focusIndex) : null;
	}

	void setHistoryMode(int mode) {
		historyMode = mode;
		refresh();
	}

	/** Captions again from the items (a theme's mark, a history title, "delete" while editing). */
	void refresh() {
		for (int i = 0; i < cells.size(); i++) {
			TextView caption = (TextView) ((AbsoluteLayout) cells.get(i)).getChildAt(1);
			Object item = items.get(i);
			String text = "";
			if (item instanceof ThemeItem) {
				text = ((ThemeItem) item).label;
			} else if (item instanceof HistoryItem) {
				// In history mode 2 only the focused history poster shows the delete caption; the
				// others keep their titles.
				text = historyMode == 2 && i == focusIndex ? "删除" : ((HistoryItem) item).title;
			} else if (item instanceof SiteTag) {
				text = ((SiteTag) item).name;
			} else if (item instanceof ActorProgram) {
				text = ((ActorProgram) item).title;
			}
			((View) cells.get(i)).setBackgroundColor(focused && i == focusIndex ? Color.parseColor("#FF3A6AD0") : Color.TRANSPARENT);
			caption.setText(text == null ? "" : text);
			// Empty captions are hidden so no dark strip shows over the poster.
			caption.setVisibility(text == null || text.length() == 0 ? INVISIBLE : VISIBLE);
		}
	}

	/** The focus frame goes back onto the focused poster. */
	public void refreshFocus() {
		refresh();
		if (!cells.isEmpty()) {
			PosterInfo info = infoOf(focusIndex);
			// Code -1 carries the focused poster's place without any key, so the handler can set
			// the frame back on it.
			eventHandler.onEvent(-1, info);
		}
	}

	private int xOf(int i) {
		// With cols 5, width 200 and gap 20, cell 7 is in column 2 at x 440; yOf puts it in row 1
		// at 1×(height+gap).
		return (i % cols) * (posterWidth + gap);
	}

	private int yOf(int i) {
		return (i / cols) * (posterHeight + gap);
	}

	PosterInfo infoOf(int i) {
		PosterInfo info = new PosterInfo();
		info.x = xOf(i);
		info.y = yOf(i);
		info.width = posterWidth;
		info.height = posterHeight;
		return info;
	}

	/** Puts the focus on the first or last column of a row after a page turn (keyCode 0 or 2). */
	void focusAfterTurn(int keyCode) {
		int row = focusIndex / cols;
		// Code 0 (left) lands on the last column of the same row, code 2 (right) on the first.
		// Other codes keep the index. With cols 5 and focus 5, left gives 9, which is then clamped
		// to the last cell.
		int target = keyCode == 0 ? row * cols + cols - 1 : keyCode == 2 ? row * cols : focusIndex;
		focusIndex = Math.max(0, Math.min(target, cells.size() - 1));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		int code;
		int target;
		// The column stops LEFT and RIGHT at a row's ends instead of wrapping into the next row.
		int column = focusIndex % cols;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			code = 0;
			target = column == 0 ? -1 : focusIndex - 1;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			code = 1;
			target = focusIndex - cols;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			code = 2;
			target = column == cols - 1 ? -1 : focusIndex + 1;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			code = 3;
			target = focusIndex + cols;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (!cells.isEmpty()) {
				// OK is consumed even on an empty page, but it is only reported when there is a
				// poster.
				eventHandler.onEvent(4, infoOf(focusIndex));
			}
			return true;
		default:
			return false;
		}
		// Off the grid the focus stays and the handler gets the code with null, so it can turn the
		// page. With cols 5, 8 cells and focus 6, DOWN gives 11, which is 8 or more.
		if (target < 0 || target >= cells.size()) {
			eventHandler.onEvent(code, null);
		} else {
			// Captions and background are redrawn before the handler moves the frame, so both show
			// the new focus.
			focusIndex = target;
			refresh();
			eventHandler.onEvent(code, infoOf(target));
		}
		return true;
	}
}
