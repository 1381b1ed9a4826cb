/*
 * Shows a variety show's sections as a tab row, with the chosen section's programmes in a grid
 * beneath and a section button beside the tabs that grows while the tabs hold the focus.
 * sectionsFocused records which part owns the keys. dispatchKeyEvent offers each key to that part
 * first and handles only what it leaves: Up out of the grid, Down back to it, and Left out of the
 * view. setData fills sections and resets to section 0, and selectPage, selectEpisode and setRight
 * act on the section shown.
 */
package com.quadarix.baseView.variety;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.ItemDetail;
import com.quadarix.data.ItemList;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * A variety show's programmes on the detail page: the section button and the sections (one month
 * each) on top, the section's programmes below. Up from the first row goes to the sections, Down
 * comes back; OK picks a programme.
 */
public class EpisodeView extends AbsoluteLayout {
	TextView sectionButton;
	EpisodeListener episodeListener;
	boolean focused = false;
	int expandState = 0;
	private SectionListView sectionList;
	private NewGridView grid;
	/**
	 * Kept when the view loses the focus, so the next setFocus(true) returns to whichever part had
	 * it.
	 */
	private boolean sectionsFocused = false;
	/**
	 * One list of ItemDetail per section, in month-group order.
	 */
	private List sections = new ArrayList();
	private List currentItems = new ArrayList();
	private ItemSelectListener itemSelectListener;

	public EpisodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sectionButton = new TextView(context);
		sectionButton.setGravity(Gravity.CENTER);
		sectionButton.setText("分组");
		addView(sectionButton, new LayoutParams(ScreenScaler.scale(160), ScreenScaler.scale(50), 0, 0));
		sectionList = new SectionListView(context);
		sectionList.setPageListener(new EpisodePageListener(this));
		addView(sectionList, new LayoutParams(ScreenScaler.scale(760), ScreenScaler.scale(50), ScreenScaler.scale(180), 0));
		grid = new NewGridView(context);
		grid.setListeners(new EpisodeViewItemListener(this), new EpisodeEdgeListener(this), new EpisodeExpandListener(this));
		addView(grid, new LayoutParams(ScreenScaler.scale(940), ScreenScaler.scale(470), 0, ScreenScaler.scale(70)));
		// Sets the button's resting style, since showButton(false) is where its colours and text
		// size are set.
		showButton(false);
	}

	/** Sections from the detail's month groups, or all its programmes as one section. */
	public void setData(DetailInfo info) {
		sections = new ArrayList();
		List labels = new ArrayList();
		if (info.monthGroup != null && !info.monthGroup.isEmpty()) {
			for (int i = 0; i < info.monthGroup.size(); i++) {
				sections.add(((ItemList) info.monthGroup.get(i)).items);
			}
		} else if (info.episodeGroup != null) {
			sections.add(info.episodeGroup);
		}
		for (int i = 0; i < sections.size(); i++) {
			List items = (List) sections.get(i);
			// The label comes from the first programme's type, e.g. "20180315" gives "2018-03". A
			// type shorter than six characters, a missing type or an empty section falls back to
			// the 1-based position.
			String date = items.isEmpty() ? null : ((ItemDetail) items.get(0)).type;
			labels.add(date != null && date.length() >= 6 ? date.substring(0, 4) + "-" + date.substring(4, 6) : String.valueOf(i + 1));
		}
		sectionList.setSections(labels);
		selectPage(0);
	}

	public void setOnItemClickListener(ItemSelectListener listener) {
		itemSelectListener = listener;
	}

	public void setListener(PanelListener listener) {
		episodeListener = new PanelRelay(listener);
	}

	/** Shows the programmes of section pos. */
	void selectPage(int pos) {
		// A position past the last section shows an empty grid instead of failing.
		currentItems = pos < sections.size() ? (List) sections.get(pos) : new ArrayList();
		grid.setData(currentItems);
	}

	/** Programme pos of the shown section was picked. */
	void selectEpisode(int pos) {
		// Only the upper bound is checked; a pos past the shown items is ignored.
		if (itemSelectListener != null && pos < currentItems.size()) {
			itemSelectListener.onItemPicked((ItemDetail) currentItems.get(pos));
		}
	}

	/** Right at a row's end goes on to the next programme. */
	void setRight(boolean right) {
		// Does nothing on the last item, so the focus does not leave the grid this way.
		if (right && grid.getFocusIndex() < grid.getCount() - 1) {
			grid.moveTo(grid.getFocusIndex() + 1);
		}
	}

	public void setFocus(boolean focus) {
		focused = focus;
		// Only the active part gets the focus, and the button grows only with the section row.
		if (sectionsFocused) {
			sectionList.setFocus(focus);
			showButton(focus);
		} else {
			grid.setFocus(focus);
		}
	}

	private void showButton(boolean focus) {
		if (focus) {
			ViewPropertyAnimator.animate(sectionButton).scaleX(1.1f).scaleY(1.1f).setDuration(100)
					.setListener(new EpisodeButtonAnimListener(this));
		} else {
			// The listener is cleared so only the grow animation reports to
			// EpisodeButtonAnimListener.
			ViewPropertyAnimator.animate(sectionButton).scaleX(1f).scaleY(1f).setDuration(100).setListener(null);
			sectionButton.setBackgroundColor(Color.TRANSPARENT);
			sectionButton.setTextColor(Color.WHITE);
			sectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * ScreenScaler.scaleFactor);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!focused) {
			// Any key that reaches an unfocused view first gives it the focus.
			setFocus(true);
		}
		if (sectionsFocused) {
			if (sectionList.dispatchKeyEvent(event)) {
				return true;
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				sectionList.setFocus(false);
				showButton(false);
				sectionsFocused = false;
				grid.setFocus(true);
				return true;
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
					&& episodeListener != null) {
				// setFocus(false) runs while sectionsFocused is still true, so it unfocuses the
				// tabs and shrinks the button. Without a listener, Left is left unhandled.
				setFocus(false);
				focused = false;
				episodeListener.onFocusLeave();
				return true;
			}
			return false;
		}
		// The grid gets each key first; only keys it does not consume reach the Up check.
		if (grid.dispatchKeyEvent(event)) {
			return true;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			grid.setFocus(false);
			sectionsFocused = true;
			sectionList.setFocus(true);
			showButton(true);
			return true;
		}
		return false;
	}
}
