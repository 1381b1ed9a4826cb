/*
 * Resets the controller's progress on any control callback, ignoring the result code.
 */
package com.quadarix.liveplay;

import com.quadarix.baseCtrl.ControlCallback;

class VodReloadListener implements ControlCallback {
	
	final VodPlayController controller;
	
	VodReloadListener(VodPlayController controller){
		this.controller = controller;
	}

	@Override
	public void onControl(int result) {
		controller.resetProgress();
	}

}
