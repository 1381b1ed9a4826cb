/*
 * Lays out one ItemDetail per VarietyItemView cell on a four-column grid inside an inner content
 * layout, and moves a single focus index over it with the D-pad. Focus changes go out through
 * ItemListener. Leaving the grid sideways goes through EdgeListener. Crossing between the first
 * row and the lower rows goes through ExpandListener. Scrolling translates the content layout, not
 * the cells, so the cell positions set in setData stay fixed. setListeners has to come first:
 * setData while focused, setFocus, moveTo and key handling all call the listeners directly.
 */
package com.quadarix.baseView.variety;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.data.ItemDetail;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * The programmes of one section, four to a row. Closed it shows the first row; moving down opens
 * it (rows scroll so the focused one stays in view), moving back to the first row closes it.
 * Keys wait while an animation runs.
 */
public class NewGridView extends AbsoluteLayout {
	/**
	 * Sizes and steps are unscaled units passed through ScreenScaler.scale. Each step is the cell
	 * size plus a gap: 232 = 220 + 12 and 116 = 100 + 16.
	 */
	static final int COLUMNS = 4;
	private static final int CELL_WIDTH = 220;
	private static final int CELL_HEIGHT = 100;
	private static final int STEP_X = 232;
	private static final int STEP_Y = 116;
	/**
	 * Rows visible at once; the scroll in moveTo keeps the focused row among these three.
	 */
	private static final int SHOWN_ROWS = 3;

	/**
	 * While true, dispatchKeyEvent consumes key downs without moving the focus.
	 */
	boolean animating = false;
	private AbsoluteLayout content;
	private ArrayList cells = new ArrayList();
	private int focusIndex = 0;
	private boolean focused = false;
	/**
	 * Index of the topmost visible row; content is translated up by this many row steps.
	 */
	private int firstRow = 0;
	private ItemListener itemListener;
	private EdgeListener edgeListener;
	private ExpandListener expandListener;

	public NewGridView(Context context) {
		super(context);
		content = new AbsoluteLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
	}

	void setListeners(ItemListener itemListener, EdgeListener edgeListener, ExpandListener expandListener) {
		this.itemListener = itemListener;
		this.edgeListener = edgeListener;
		this.expandListener = expandListener;
	}

	void setData(List items) {
		content.removeAllViews();
		cells.clear();
		for (int i = 0; i < items.size(); i++) {
			VarietyItemView cell = new VarietyItemView(getContext(), (ItemDetail) items.get(i));
			// Cell i goes to column i % 4 and row i / 4, so item 5 sits at x 232, y 116 before
			// scaling.
			content.addView(cell, new LayoutParams(ScreenScaler.scale(CELL_WIDTH), ScreenScaler.scale(CELL_HEIGHT),
					ScreenScaler.scale(STEP_X * (i % COLUMNS)), ScreenScaler.scale(STEP_Y * (i / COLUMNS))));
			cells.add(cell);
		}
		// Focus and scroll return to the first cell and the top, so a new list never opens with
		// the content still shifted to old rows.
		focusIndex = 0;
		firstRow = 0;
		ViewHelper.setTranslationY(content, 0);
		// If the grid already holds the focus, the new first cell is reported as having gained it.
		if (focused && !cells.isEmpty()) {
			itemListener.onFocusGained((View) cells.get(0));
		}
	}

	int getCount() {
		return cells.size();
	}

	int getFocusIndex() {
		return focusIndex;
	}

	void setFocus(boolean focus) {
		focused = focus;
		if (cells.isEmpty()) {
			return;
		}
		View cell = (View) cells.get(focusIndex);
		if (focus) {
			itemListener.onFocusGained(cell);
			// The focused cell starts dimmed at 0.6 alpha and fades to full alpha over 100 ms.
			ViewHelper.setAlpha(cell, 0.6f);
			ViewPropertyAnimator.animate(cell).alpha(1f).setDuration(100).setListener(new GridFocusAnimListener(this));
		} else {
			itemListener.onFocusLost(cell);
		}
	}

	/** Moves the focus to index (clamped), scrolling the rows when it leaves the shown ones. */
	void moveTo(int index) {
		if (cells.isEmpty()) {
			return;
		}
		// Clamping keeps a Down into a short last row on its last cell: with 10 cells, index 6
		// plus 4 becomes 9.
		index = Math.max(0, Math.min(index, cells.size() - 1));
		// The old cell is reported lost before focusIndex changes, so listeners see the two cells
		// in that order.
		itemListener.onFocusLost((View) cells.get(focusIndex));
		int oldRow = focusIndex / COLUMNS;
		focusIndex = index;
		View cell = (View) cells.get(focusIndex);
		itemListener.onFocusGained(cell);
		// The new cell pops from 90% scale to full size.
		ViewHelper.setScaleX(cell, 0.9f);
		ViewHelper.setScaleY(cell, 0.9f);
		ViewPropertyAnimator.animate(cell).scaleX(1f).scaleY(1f).setDuration(100).setListener(new GridMoveAnimListener(this));
		int row = focusIndex / COLUMNS;
		if (row < firstRow || row >= firstRow + SHOWN_ROWS) {
			// Scrolling up puts the focused row at the top and scrolling down puts it at the
			// bottom. From firstRow 0, reaching row 3 gives firstRow 3 - 3 + 1 = 1 and a shift of
			// one STEP_Y upward.
			firstRow = row < firstRow ? row : row - SHOWN_ROWS + 1;
			ViewPropertyAnimator.animate(content).translationY(-ScreenScaler.scale(STEP_Y * firstRow)).setDuration(200)
					.setListener(new GridScrollAnimListener(this));
		}
		// Only crossings between row 0 and the other rows fire expand or collapse; moves among the
		// lower rows fire nothing.
		if (oldRow == 0 && row > 0) {
			expandListener.onExpand();
		} else if (oldRow > 0 && row == 0) {
			expandListener.onCollapse();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key ups, and any key on an empty grid, are left to the parent.
		if (event.getAction() != KeyEvent.ACTION_DOWN || cells.isEmpty()) {
			return false;
		}
		if (animating) {
			return true;
		}
		int column = focusIndex % COLUMNS;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (column == 0) {
				edgeListener.onLeftEdge();
			} else {
				moveTo(focusIndex - 1);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// The right edge is the fourth column, or the last cell of a short final row.
			if (column == COLUMNS - 1 || focusIndex == cells.size() - 1) {
				edgeListener.onRightEdge();
			} else {
				moveTo(focusIndex + 1);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			// Up from the first row is not consumed, so the parent can move the focus above the
			// grid.
			if (focusIndex < COLUMNS) {
				return false;
			}
			moveTo(focusIndex - COLUMNS);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// (size - 1) / 4 is the last row's index, so Down moves only when a lower row exists.
			// The key is consumed either way, so the focus never drops out of the bottom.
			if (focusIndex / COLUMNS < (cells.size() - 1) / COLUMNS) {
				moveTo(focusIndex + COLUMNS);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			itemListener.onItemSelected(focusIndex);
			return true;
		default:
			return false;
		}
	}
}
