/*
 * Base for handlers that an ExhibitionView drives. It keeps the view, its size and its focus
 * state, and turns each callback into an abstract hook. attach stores the view and calls
 * onAttached before any size is set. onLayout runs only once a positive size is recorded, either
 * from attach or from a later resize that changes it.
 */
package com.quadarix.live.support;

import android.view.KeyEvent;

public abstract class AbstractExhibitionHandler implements ExhibitionCallback {
	protected ExhibitionView exhibitionView;
	protected int viewWidth;
	protected int viewHeight;
	public boolean focused;

	/**
	 * False until a size is recorded, so the first resize always lays out, even when it matches
	 * the zero defaults.
	 */
	private boolean sized;

	protected abstract void onAttached();
	protected abstract void onLayout();
	protected abstract void onFocusChanged();
	protected abstract boolean isKeyHandled(int keyCode);
	protected abstract boolean onKeyDown(int keyCode);
	protected abstract boolean onKeyUp(int keyCode);

	@Override
	public void clearView(ExhibitionView view) {
		view.removeAllViews();		
	}

	@Override
	public void resize(ExhibitionView view, int width, int height) {
		if (sized) {
			if (viewWidth != width || viewHeight != height) {
				viewWidth = width;
				viewHeight = height;
				onLayout();
			}
		} else {
			viewWidth = width;
			viewHeight = height;
			sized = true;
			onLayout();
		}
	}

	@Override
	public void attach(ExhibitionView view, int width, int height, boolean focus) {
		exhibitionView = view;
		focused = focus;
		onAttached();

		if (width > 0 && height > 0) {
			viewWidth = width;
			viewHeight = height;
			sized = true;
			onLayout();
		} else {
			sized = false;
		}
	}

	@Override
	public void setFocus2(ExhibitionView view, boolean focus) {
		focused = focus;
		onFocusChanged();
	}

	@Override
	public boolean dispatchKey(ExhibitionView view, KeyEvent event) {
		boolean handled = false;

		int keyCode = event.getKeyCode();
		// Keys the subclass does not claim, and actions other than down or up, return false so the
		// event can go elsewhere.
		if (isKeyHandled(keyCode)) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				handled = onKeyDown(keyCode);
				break;

			case KeyEvent.ACTION_UP:
				handled = onKeyUp(keyCode);
				break;
			}
		}

		return handled;
	}

}
