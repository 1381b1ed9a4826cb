/*
 * Turns a list of WeiboItem posts into vertical card layouts and places them at absolute x
 * positions in the inherited exhibitionView. onAttached builds the cards, and onLayout re-adds
 * them shifted by scrollOffset and repaints the focus. onKeyDown moves the selection one card on
 * LEFT or RIGHT, adjusts scrollOffset and lays the cards out again, and passes OK to the
 * ExhibitionItemListener. The focused, viewWidth and viewHeight values come from the base class.
 */
package com.quadarix.baseView.exhibition;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadarix.data.WeiboItem;
import com.quadarix.helper.ScreenScaler;
import com.quadarix.live.support.AbstractExhibitionHandler;

import java.util.ArrayList;

/**
 * The subject page's exhibition strip: one card per post (author, text, time) side by side,
 * scrolled so the selected card stays in view. OK reports the selected card.
 */
public class ExhibitionAdapter extends AbstractExhibitionHandler {
	private Context context;
	private ArrayList items;
	private ExhibitionItemListener listener;
	private int itemWidth = ScreenScaler.scale(475);
	private int gap = ScreenScaler.scale(20);
	private int selected = 0;
	private int scrollOffset = 0;
	private ArrayList cards = new ArrayList();

	public ExhibitionAdapter(Context context, ArrayList items, ExhibitionItemListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * The new width is used from the next onLayout or key step; scrollOffset is not recomputed
	 * here.
	 */
	public void setItemWidth(int width) {
		itemWidth = width;
	}

	@Override
	protected void onAttached() {
		// Views from an earlier attach are removed first, so the cards are not added twice.
		exhibitionView.removeAllViews();
		cards.clear();
		for (int i = 0; i < items.size(); i++) {
			WeiboItem item = (WeiboItem) items.get(i);
			LinearLayout card = new LinearLayout(context);
			card.setOrientation(LinearLayout.VERTICAL);
			card.setPadding(gap, gap, gap, gap);
			card.addView(text(item.screenName, 26, Color.WHITE));
			TextView body = text(item.text, 22, Color.parseColor("#FFCCCCCC"));
			body.setMaxLines(6);
			card.addView(body);
			card.addView(text(item.createdAt, 20, Color.parseColor("#FF999999")));
			cards.add(card);
		}
	}

	private TextView text(String value, int size, int color) {
		TextView view = new TextView(context);
		view.setText(value);
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.scale(size));
		return view;
	}

	@Override
	protected void onLayout() {
		exhibitionView.removeAllViews();
		for (int i = 0; i < cards.size(); i++) {
			// Card i sits at i * (itemWidth + gap) minus the scroll: with a width of 475, a gap of
			// 20 and a scroll of 495, card 2 is drawn at 990 - 495 = 495.
			exhibitionView.addView((LinearLayout) cards.get(i), new AbsoluteLayout.LayoutParams(itemWidth, viewHeight,
					i * (itemWidth + gap) - scrollOffset, 0));
		}
		onFocusChanged();
	}

	@Override
	protected void onFocusChanged() {
		for (int i = 0; i < cards.size(); i++) {
			boolean on = focused && i == selected;
			((LinearLayout) cards.get(i)).setBackgroundColor(on ? Color.parseColor("#FF3A6AD0") : Color.parseColor("#FF2A2A35"));
		}
	}

	@Override
	protected boolean isKeyHandled(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		// With no cards, no key is consumed, so OK never reports index 0 for an empty list.
		if (cards.isEmpty()) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (listener != null) {
				listener.onItemClick(selected);
			}
			return true;
		}
		int target = selected + (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
		// At either end the key is returned unhandled rather than wrapping round.
		if (target < 0 || target >= cards.size()) {
			return false;
		}
		selected = target;
		// The strip scrolls only as far as needed: with 495 per card and viewWidth 1000, selecting
		// card 2 (left 990) from offset 0 sets scrollOffset to 990 + 475 - 1000 = 465, and moving
		// back to card 0 sets it to 0.
		int left = selected * (itemWidth + gap);
		if (left < scrollOffset) {
			scrollOffset = left;
		} else if (left + itemWidth > scrollOffset + viewWidth) {
			scrollOffset = left + itemWidth - viewWidth;
		}
		onLayout();
		return true;
	}

	@Override
	protected boolean onKeyUp(int keyCode) {
		// Key-up is never consumed.
		return false;
	}
}
