/*
 * Sets siteLoaded, then shows the site list and updates its focus, but only if viewCreated is
 * already true.
 */
package com.quadarix.comic;

import com.quadarix.data.TimerListener;

class HomeSiteCallback implements TimerListener {
	final HomePageActivity activity;
	
	HomeSiteCallback(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimer() {
		activity.siteLoaded = true;
		if (activity.viewCreated) {
			activity.showSites();
			activity.updateSiteFocus();
		} 
	}
}
