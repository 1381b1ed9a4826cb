/*
 * Error-dialog callback that ends playback. It reports sourceErrorEvent when the media info is
 * missing and playErrorEvent otherwise; actionType is ignored.
 */
package com.quadarix.liveplay;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.helper.PlayEvent;

class PlayerSwitchListener	implements ControlCallback {
	PlayerSwitchListener(final BasePlayController playController) {
		this.controller = playController;
	}
	
	@Override
	public void onControl(int actionType) {
		if(this.controller.mediaInfoMissing) {
			this.controller.finishPlayer(PlayEvent.sourceErrorEvent);
		} else {
			this.controller.finishPlayer(PlayEvent.playErrorEvent);
		}
	}

	final BasePlayController controller;
}
