package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.HomeSatelliteTvLivePosterView;
import com.quadarix.baseCtrl.HomeTvShowPosterView;
import com.quadarix.baseCtrl.HorizontalPosterView;
import com.quadarix.baseCtrl.MoviePosterView;
import com.quadarix.baseCtrl.WatchHistoryPosterView;
import com.quadarix.helper.ScreenScaler;

import java.util.ArrayList;

/**
 * Base of the home page sections: a row of poster views (itemViews) with one focus border that
 * the subclass moves. Focus entering the section calls onFocusMoved with the direction it came
 * from, then the poster at focusIndex takes the focus; focus leaving hides the border.
 */
public abstract class BaseFocusLayout extends RelativeLayout {

	protected int focusIndex = -1;
	protected ArrayList itemViews = new ArrayList();
	protected ImageView focusBorder;
	protected float scaleFactor;
	protected boolean focused = false;
	protected Handler handler;
	protected FocusRegistry focusRegistry;

	public BaseFocusLayout(Context context) {
		super(context);
		focusRegistry = new FocusRegistry(context);
		scaleFactor = ScreenScaler.getInstance(context).getScaleFactor();
		setClipChildren(false);
	}

	public void setMainHandler(Handler handler) {
		this.handler = handler;
	}

	/** Keys wait until focus has entered the section and it has posters. */
	protected boolean isKeyLocked() {
		return focusIndex < 0 || itemViews.isEmpty();
	}

	/** Focus arrives from the given View.FOCUS_* direction: the subclass picks focusIndex. */
	protected abstract void onFocusMoved(int direction);

	public void setItemFocus(boolean hasFocus, View view) {
		if (view instanceof MoviePosterView) {
			((MoviePosterView) view).setFocus(hasFocus);
		} else if (view instanceof HorizontalPosterView) {
			((HorizontalPosterView) view).setFocus(hasFocus);
		} else if (view instanceof HomeTvShowPosterView) {
			((HomeTvShowPosterView) view).setFocus(hasFocus);
		} else if (view instanceof WatchHistoryPosterView) {
			((WatchHistoryPosterView) view).setFocus(hasFocus);
		} else if (view instanceof HomeSatelliteTvLivePosterView) {
			((HomeSatelliteTvLivePosterView) view).setFocus(hasFocus);
		}
	}

	private View focusedItem() {
		return focusIndex >= 0 && focusIndex < itemViews.size() ? (View) itemViews.get(focusIndex) : null;
	}

	/** A section that holds the focus and is asked again (after its posters were rebuilt) re-enters. */
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		if (focused && hasFocus()) {
			onFocusMoved(direction);
			setItemFocus(true, focusedItem());
			return true;
		}
		return super.requestFocus(direction, previouslyFocusedRect);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		focused = gainFocus;
		if (itemViews.isEmpty()) {
			return;
		}
		if (gainFocus) {
			onFocusMoved(direction);
			setItemFocus(true, focusedItem());
		} else {
			setItemFocus(false, focusedItem());
			if (focusBorder != null) {
				focusBorder.setVisibility(View.INVISIBLE);
			}
		}
	}
}
