/*
 * Counts buttonDisplayTime down on each tick; once it is 0 the tick timer is cancelled and
 * dropped, and the resume buttons are hidden unless the load title is visible.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.data.TimerListener;

class VodCountdownListener implements TimerListener{
	
	final VodPlayController controller;
	
	VodCountdownListener(VodPlayController controller){
		this.controller = controller;
	}

	@Override
	public void onTimer() {
		// Starting at 3, ticks one to three decrement and the fourth tick stops the timer.
		if(controller.buttonDisplayTime >0){
			controller.buttonDisplayTime --;
		}else{
			controller.tickTimer.cancel();
			controller.tickTimer = null;
			if (controller.playLoadTitle.getVisibility() != View.VISIBLE) {
				controller.showResumeButtons(false);
			}
		}
	}
}
