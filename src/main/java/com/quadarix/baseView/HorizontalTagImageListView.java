package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quadarix.data.DelayedRunner;
import com.quadarix.data.PosterInfo;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.ScreenScaler;

import java.util.List;

/**
 * A list page's tag bar: Left and Right move a selector over the tags, and the page's callback
 * hears the move (1 left, 3 right); half a second after the focus rests on a tag (or at once on
 * OK) it hears 5 and shows that tag's content.
 */
public class HorizontalTagImageListView extends RelativeLayout {
	TagBarView tagView;
	TagSelectCallback tagSelectCallback;
	private View selector;
	private TagSelectCallback moveListener = new TagListSelectListener(this);
	private TimerListener focusListener = new TagListFocusListener(this);
	private DelayedRunner focusTimer = new DelayedRunner();

	public HorizontalTagImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selector = new View(context);
		selector.setBackgroundColor(Color.parseColor("#FF3A6AD0"));
		selector.setVisibility(INVISIBLE);
		// Design size: the page scales the views it inflates.
		addView(selector, new LayoutParams(150, 60));
		tagView = new TagBarView(context);
		addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setData(List names) {
		tagView.setTags(names);
		placeSelector();
	}

	public void setTagSelectCallback(TagSelectCallback callback) {
		tagSelectCallback = callback;
	}

	public TagBarView getView() {
		return tagView;
	}

	public int getSelectIndex() {
		return tagView.getSelectIndex();
	}

	public void setFocus(boolean focus) {
		tagView.setFocus(focus);
		selector.setVisibility(focus && tagView.getCount() > 0 ? VISIBLE : INVISIBLE);
		placeSelector();
	}

	public void resetSelection() {
		tagView.resetSelection();
	}

	void updateTagSelection() {
		tagView.resetSelection();
	}

	/** View types 0 and 2 (a move left or right) draw the focused tag as the content tag. */
	void setContentTagSelectStyle(int viewType) {
		tagView.redraw(viewType == 0 || viewType == 2);
	}

	private void placeSelector() {
		LayoutParams params = (LayoutParams) selector.getLayoutParams();
		params.leftMargin = tagView.centerOf(tagView.getFocusIndex()) - ScreenScaler.scale(75);
		selector.setLayoutParams(params);
	}

	/** The selector jumps to the focused tag and slides in from the offset it came from. */
	void animateSelector(float fromX, float toX, float fromY, float toY) {
		placeSelector();
		TranslateAnimation slide = new TranslateAnimation(fromX, toX, fromY, toY);
		slide.setDuration(100);
		selector.startAnimation(slide);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN || tagView.getCount() == 0) {
			return false;
		}
		int key = event.getKeyCode();
		if (key == KeyEvent.KEYCODE_DPAD_LEFT || key == KeyEvent.KEYCODE_DPAD_RIGHT) {
			int from = tagView.getFocusIndex();
			if (!tagView.moveFocus(key == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1)) {
				return false;
			}
			PosterInfo info = new PosterInfo();
			info.centerX = tagView.centerOf(from) - tagView.centerOf(tagView.getFocusIndex());
			moveListener.onTagSelected(key == KeyEvent.KEYCODE_DPAD_LEFT ? 0 : 2, false, info);
			if (tagSelectCallback != null) {
				tagSelectCallback.onTagSelected(key == KeyEvent.KEYCODE_DPAD_LEFT ? 1 : 3, false, info);
			}
			focusTimer.schedule(500, focusListener);
			return true;
		}
		if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
			focusTimer.cancel();
			focusListener.onTimer();
			return true;
		}
		return false;
	}
}
