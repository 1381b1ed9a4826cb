/*
 * Sets programLoaded, then shows the programs and updates their focus, but only when the view has
 * already been created.
 */
package com.quadarix.comic;

import com.quadarix.data.TimerListener;

class HomeProgramCallback implements TimerListener {
	final HomePageActivity activity;
	
	HomeProgramCallback(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimer() {
		activity.programLoaded = true;
		if (activity.viewCreated) {
			activity.showPrograms();
			activity.updateProgramFocus();
		}
	}
}
