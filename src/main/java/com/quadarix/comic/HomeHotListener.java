/*
 * Redraws section 3 of the home page view when notified with state 2.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class HomeHotListener implements StateChangeListener {
	final HomePageActivity activity;
	
	HomeHotListener(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		if (2 == state) {
			activity.pageView.refreshSection(3);
		}
	}
}
