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
import com.quadarix.data.PosterInfo;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of programme posters (picture and title) in rows and columns. Moves inside the page go to
 * the poster listener with the poster's box (0 left, 2 right); past the left or right edge the
 * page turns (the position listener hears 5 and the new page, and hands the page back through
 * setPageData); past the grid's last page or its top or bottom both listeners hear the edge (0
 * left, 1 up, 2 right, 3 down). OK ends in the finish callback.
 */
public class AlbumPosterScollView extends AbsoluteLayout {
	private int rows = 2, cols = 4, posterWidth = 210, posterHeight = 300, gap = 30;
	private ArrayList holders = new ArrayList();
	private List items = new ArrayList();
	private int focusIndex = 0;
	private boolean focused = false;
	private int page = 0;
	private int pageSize = 8;
	private int pageCount = 0;
	private boolean lostFocus = false;
	private PositionChangeListener positionListener;
	private FinishCallback finishCallback;
	private AppConfig posterListener;

	public AlbumPosterScollView(Context context) {
		super(context);
	}

	public AlbumPosterScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListeners(PositionChangeListener positionListener, FinishCallback finishCallback, AppConfig posterListener) {
		this.positionListener = positionListener;
		this.finishCallback = finishCallback;
		this.posterListener = posterListener;
	}

	/** A list page's grid: rows of cols posters of the given design size, gap apart. */
	public void setGrid(int rows, int cols, int posterWidth, int posterHeight, int gap) {
		this.rows = rows;
		this.cols = cols;
		this.posterWidth = posterWidth;
		this.posterHeight = posterHeight;
		this.gap = gap;
	}

	/** Page page of pageCount pages. */
	public void setPageData(int page, int pageCount, List items) {
		this.page = page;
		this.pageCount = pageCount;
		this.items = new ArrayList(items);
		pageSize = rows * cols;
		removeAllViews();
		holders.clear();
		for (int i = 0; i < this.items.size() && i < pageSize; i++) {
			ActorProgram program = (ActorProgram) this.items.get(i);
			AbsoluteLayout cell = new AbsoluteLayout(getContext());
			ImageLoadView image = new ImageLoadView(getContext());
			image.setScaleType(ImageLoadView.ScaleType.CENTER_CROP);
			image.loadImage(program.imgUrl, R.drawable.pic_default);
			cell.addView(image, new LayoutParams(s(posterWidth), s(posterHeight - 40), 0, 0));
			TextView title = new TextView(getContext());
			title.setText(program.title);
			title.setSingleLine(true);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, s(22));
			cell.addView(title, new LayoutParams(s(posterWidth), s(40), 0, s(posterHeight - 40)));
			addView(cell, new LayoutParams(s(posterWidth), s(posterHeight), s(xOf(i)), s(yOf(i))));
			holders.add(new PosterItemHolder(this, i, cell));
		}
		if (focusIndex >= holders.size()) {
			focusIndex = Math.max(0, holders.size() - 1);
		}
		refresh();
	}

	public void clearData() {
		setPageData(0, 0, new ArrayList());
	}

	public ActorProgram getSelectProgramItem() {
		return focusIndex < holders.size() ? (ActorProgram) items.get(focusIndex) : null;
	}

	/** True while a page of posters is shown. */
	public boolean getDataVaild() {
		return !holders.isEmpty();
	}

	public void setFocus(boolean focus) {
		focused = focus;
		if (focus) {
			lostFocus = false;
		}
		refresh();
	}

	/** True once the focus has run out over an edge. */
	public boolean getIsLostFocus() {
		return lostFocus;
	}

	private static int s(int size) {
		return ScreenScaler.scale(size);
	}

	private int xOf(int i) {
		return (i % cols) * (posterWidth + gap);
	}

	private int yOf(int i) {
		return (i / cols) * (posterHeight + gap);
	}

	private void refresh() {
		for (int i = 0; i < holders.size(); i++) {
			View cell = ((PosterItemHolder) holders.get(i)).itemView;
			boolean on = focused && i == focusIndex;
			cell.setBackgroundColor(on ? Color.parseColor("#FF3A6AD0") : Color.TRANSPARENT);
			((TextView) ((AbsoluteLayout) cell).getChildAt(1)).setTextColor(on ? Color.WHITE : Color.parseColor("#FFCCCCCC"));
		}
	}

	private void edge(int code) {
		lostFocus = true;
		if (posterListener != null) {
			posterListener.onEvent(code, null);
		}
		if (positionListener != null) {
			positionListener.onPositionChanged(code, -1);
		}
	}

	/** Turns to toPage with the focus in column, or reports the edge when there is no such page. */
	private void turn(int toPage, int column) {
		if (toPage < 0 || toPage >= pageCount) {
			edge(toPage < 0 ? 0 : 2);
			return;
		}
		int row = focusIndex / cols;
		focusIndex = row * cols + column;
		if (positionListener != null) {
			positionListener.onPositionChanged(5, toPage);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN || holders.isEmpty()) {
			return false;
		}
		int column = focusIndex % cols;
		int target;
		int code;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (column == 0) {
				turn(page - 1, cols - 1);
				return true;
			}
			target = focusIndex - 1;
			code = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (column == cols - 1 || focusIndex == holders.size() - 1) {
				turn(page + 1, 0);
				return true;
			}
			target = focusIndex + 1;
			code = 2;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (focusIndex < cols) {
				edge(1);
				return true;
			}
			target = focusIndex - cols;
			code = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (focusIndex + cols >= holders.size()) {
				edge(3);
				return true;
			}
			target = focusIndex + cols;
			code = 2;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			if (finishCallback != null) {
				finishCallback.onFinish();
			}
			return true;
		default:
			return false;
		}
		focusIndex = target;
		refresh();
		if (posterListener != null) {
			PosterInfo info = new PosterInfo();
			info.left = s(xOf(target));
			info.top = s(yOf(target));
			info.right = info.left + s(posterWidth);
			info.bottom = info.top + s(posterHeight);
			posterListener.onEvent(code, info);
		}
		return true;
	}
}
