/*
 * On a tick stops the progress timer, then hides the buffering indicator.
 */
package com.quadarix.liveplay;

import com.quadarix.data.TimerListener;

class VodStopListener implements TimerListener{

	final BasePlayController controller;
	
	VodStopListener(BasePlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onTimer() {
		controller.setProgressTimer(false);
		controller.showBuffering(false);
	}

}
