/*
 * Cancel callback for the player download dialog. It releases the player if one exists, and
 * otherwise finishes playback with a user-exit event.
 */
package com.quadarix.liveplay;

import com.quadarix.baseCtrl.ControlCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;

class CancelPlaybackListener implements ControlCallback {
	CancelPlaybackListener(final LivePlayController c) {
		this.controller = c;
	}
	
	@Override
	public void onControl(int actionType) {
		LogReporter.logInfo("LivePlayController","CyberPlayer cancel all");				
		if (controller.moreTvPlayer != null) {
			controller.releasePlayer();
		} else {
			controller.finishPlayer(PlayEvent.userExitEvent);
		}
		if (controller.downloadDialog != null) {
			controller.downloadDialog.dismiss();
			// Clearing the field matters: LivePlayHandler checks downloadDialog for null before
			// every progress or install update.
			controller.downloadDialog = null;
		}
	}            

	final LivePlayController controller;
}
