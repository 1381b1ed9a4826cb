/*
 * Callback pair reporting that a given view gained or lost focus.
 */
package com.quadarix.baseView.variety;

import android.view.View;

public interface FocusChangeListener {
	public void onFocusGained(View v);
	public void onFocusLost(View v);
}
