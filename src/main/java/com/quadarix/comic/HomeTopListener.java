/*
 * Redraws the top section of the home page view when notified with state 2; other states are
 * ignored.
 */
package com.quadarix.comic;

import com.quadarix.baseView.HomeSection;
import com.quadarix.helper.StateChangeListener;

class HomeTopListener implements StateChangeListener {
	final HomePageActivity activity;
	
	HomeTopListener(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		if (2 == state) {
			activity.pageView.refreshSection(HomeSection.TOP);
		}
	}
}
