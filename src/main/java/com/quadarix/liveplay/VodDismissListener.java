/*
 * On a tick hides the buffering indicator, then cancels and nulls bufferTimer if it exists so it
 * stops firing.
 */
package com.quadarix.liveplay;

import com.quadarix.data.TimerListener;

class VodDismissListener implements TimerListener {
	
	final BasePlayController controller;
	
	VodDismissListener(BasePlayController controller){
		this.controller = controller;
	}

	@Override
	public void onTimer() {
		controller.showBuffering(false);
		if (controller.bufferTimer != null) {
			controller.bufferTimer.cancel();
			controller.bufferTimer = null;
		}
	}
}
