/*
 * Sets layoutLoaded, then applies the layout at once, but only when viewCreated is already true.
 */
package com.quadarix.comic;

import com.quadarix.data.TimerListener;

class HomeLayoutCallback implements TimerListener {
	final HomePageActivity activity;
	
	HomeLayoutCallback(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimer() {
		activity.layoutLoaded = true;
		if (activity.viewCreated) {
			activity.applyLayout();
		} 
	}
}
