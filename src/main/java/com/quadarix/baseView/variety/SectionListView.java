/*
 * Shows a window of five tab labels over a list of section names, with a coloured mark behind the
 * selected tab. A key changes selected by one. select either glides the mark within the window, or
 * slides all five tabs and shifts first. refreshSections relabels the tabs from first and puts
 * them and the mark back at their resting offsets. While moving or animating is true,
 * dispatchKeyEvent consumes keys without acting; select is what sets moving.
 */
package com.quadarix.baseView.variety;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of a variety show (a month's programmes each), five tabs shown at a time. Left and
 * Right move the mark; past the shown tabs the row slides and is labelled again. The section under
 * the mark is reported to the page listener.
 */
public class SectionListView extends AbsoluteLayout {
	private static final int SHOWN = 5;
	private static final int TAB_WIDTH = 150;

	boolean animating = false;
	boolean moving = false;
	/**
	 * Section names; tab i shows labels[first + i].
	 */
	private List labels = new ArrayList();
	private ArrayList tabs = new ArrayList();
	private View mark;
	private int selected = 0;
	/**
	 * Index of the section shown in the leftmost tab.
	 */
	private int first = 0;
	private boolean focused = false;
	private PageListener pageListener;

	public SectionListView(Context context) {
		super(context);
		// The mark is added before the tabs, so it is drawn beneath their text.
		mark = new View(context);
		mark.setBackgroundColor(Color.parseColor("#FF3A6AD0"));
		addView(mark, new LayoutParams(ScreenScaler.scale(TAB_WIDTH), ScreenScaler.scale(50), 0, 0));
		for (int i = 0; i < SHOWN; i++) {
			TextView tab = new TextView(context);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(24));
			addView(tab, new LayoutParams(ScreenScaler.scale(TAB_WIDTH), ScreenScaler.scale(50), ScreenScaler.scale(TAB_WIDTH * i), 0));
			tabs.add(tab);
		}
	}

	void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	void setSections(List labels) {
		this.labels = labels;
		selected = 0;
		first = 0;
		refreshSections();
	}

	int getSelected() {
		return selected;
	}

	void setFocus(boolean focus) {
		focused = focus;
		ViewPropertyAnimator.animate(mark).alpha(focus ? 1f : 0.4f).setDuration(100).setListener(new SectionAltAnimListener(this));
	}

	/** Labels the shown tabs from the first shown section and puts the mark on the selected one. */
	void refreshSections() {
		for (int i = 0; i < SHOWN; i++) {
			TextView tab = (TextView) tabs.get(i);
			int section = first + i;
			// Tabs past the end of the list are blanked: 7 sections with first 5 leave tabs 2 to 4
			// empty.
			tab.setText(section < labels.size() ? (String) labels.get(section) : "");
			tab.setTextColor(section == selected ? Color.WHITE : Color.parseColor("#FF999999"));
			// Clears any slide offset left by select once the labels have been shifted by one
			// section.
			ViewHelper.setTranslationX(tab, 0);
		}
		// The mark sits under tab (selected - first).
		ViewHelper.setTranslationX(mark, ScreenScaler.scale(TAB_WIDTH * (selected - first)));
		ViewHelper.setAlpha(mark, focused ? 1f : 0.4f);
	}

	private void select(int section) {
		moving = true;
		int step = section - selected;
		selected = section;
		// Keys move by one, so step is 1 or -1 and the window shifts by one section. With first 0
		// and selected 4, Right gives selected 5, first 1, and every tab sliding one width left.
		if (section < first || section >= first + SHOWN) {
			first += step;
			for (int i = 0; i < SHOWN; i++) {
				// Only tab 0's animation carries a listener, so one callback follows the slide
				// instead of five.
				ViewPropertyAnimator.animate((View) tabs.get(i)).translationX(-ScreenScaler.scale(TAB_WIDTH * step)).setDuration(150)
						.setListener(i == 0 ? new SectionRefreshAnimListener(this) : null);
			}
		} else {
			refreshSections();
			// refreshSections has placed the mark at the new tab. It is put back under the old tab
			// (section - step) so that it can glide to the new one over 150 ms.
			ViewHelper.setTranslationX(mark, ScreenScaler.scale(TAB_WIDTH * (section - step - first)));
			ViewPropertyAnimator.animate(mark).translationX(ScreenScaler.scale(TAB_WIDTH * (section - first))).setDuration(150)
					.setListener(new SectionAnimListener(this));
		}
		// The page listener hears of the new section at once, before the animation ends.
		if (pageListener != null) {
			pageListener.onPageSelected(section);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN || labels.isEmpty()) {
			return false;
		}
		if (animating || moving) {
			return true;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left on the first section is not consumed, so the parent can take it; Right on the
			// last section is consumed and does nothing.
			if (selected > 0) {
				select(selected - 1);
				return true;
			}
			return false;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (selected < labels.size() - 1) {
				select(selected + 1);
			}
			return true;
		default:
			return false;
		}
	}
}
