/*
 * Timer tick that samples current time and duration, records the time as seekPosition when not
 * seeking, mirrors progress into tempProgressBar, updates the progress view while it is hidden,
 * then posts message 1.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.data.TimerListener;

class VodProgressUpdater implements TimerListener {

	final BasePlayController controller;

	VodProgressUpdater(BasePlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onTimer() {
		long currentTime = controller.getCurrentTime();
		long duration = controller.getTotalTime();

		// While seeking is set, seekPosition keeps its value instead of following playback.
		if ((controller.moreTvPlayer != null) && (currentTime > 0)
				&& (!controller.seeking)) {
			controller.seekPosition = currentTime;
		}

		if ((controller.tempProgressBar != null) && (duration > 0)) {
			// Times are cast from long to int, so values above Integer.MAX_VALUE wrap.
			controller.tempProgressBar.setMax((int) duration);
			if (currentTime > 0)
				controller.tempProgressBar.setProgress((int) currentTime);
			if (controller.progressView != null)
				controller.tempProgressBar.setSecondaryProgress(controller.progressView
						.getBufferProgress());
		}

		// Only a hidden progress view is updated here; at time 30000 of 60000 it gets
		// updateProgress(30000, 60000) and showTime(30000).
		if ((controller.progressView != null)
				&& (controller.progressView.getVisibility() != View.VISIBLE)
				&& (currentTime > 0) && (duration > 0)) {
			controller.progressView.updateProgress((int) currentTime, (int) duration);
			controller.progressView.showTime((int) currentTime);
		}

		// Message 1 is sent on every tick, even when both times are 0.
		if (controller.handler != null) {
			controller.handler.sendEmptyMessage(1);
		}
	}
}
