/*
 * Contract an ExhibitionView calls into: clear, resize, attach, focus change, and key dispatch,
 * which reports whether the key was consumed.
 */
package com.quadarix.live.support;

import android.view.KeyEvent;

public interface ExhibitionCallback {
	public void clearView(ExhibitionView view);
	public void resize(ExhibitionView view, int width, int height);
	public void attach(ExhibitionView view, int width, int height, boolean focus);
	public void setFocus2(ExhibitionView view, boolean focus);
	public boolean dispatchKey(ExhibitionView view, KeyEvent event);
}
