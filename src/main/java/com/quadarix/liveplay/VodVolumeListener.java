/*
 * Toggles the mute and time indicators from volume callbacks. A current volume of 0 or less hides
 * the time view and shows the mute flag; a changed volume above 0 hides the mute flag and shows
 * the time view when controls are shown and the panel has not moved.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.play.VolumeChangeListener;
import com.quadarix.helper.LogReporter;

class VodVolumeListener implements VolumeChangeListener {

	final BasePlayController controller;

	VodVolumeListener(BasePlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onCurrentVolume(int volume) {
		LogReporter.logInfo(controller.logTag, new StringBuilder("currentVolume:")
				.append(volume).toString());
		// A positive current volume is only logged.
		if (volume <= 0) {
			if ((controller.timeView != null)
					&& (controller.timeView.getVisibility() == View.VISIBLE)) {
				controller.timeView.setVisibility(View.GONE);
			}

			if (controller.muteFlag != null)
				controller.muteFlag.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onVolumeChanged(int volume) {
		LogReporter.logInfo(controller.logTag, new StringBuilder("volume:").append(
				volume).toString());
		// A change to 0 or less is only logged, leaving both indicators as they are.
		if (volume > 0) {
			if (controller.muteFlag != null) {
				controller.muteFlag.setVisibility(View.GONE);
			}

			// Volume 5 with controlsShown true and panelMoved false shows the time view;
			// panelMoved true leaves it hidden.
			if ((controller.timeView != null)
					&& (controller.timeView.getVisibility() != View.VISIBLE)
					&& (controller.controlsShown) && (!controller.panelMoved))
				controller.timeView.setVisibility(View.VISIBLE);
		}
	}
}
