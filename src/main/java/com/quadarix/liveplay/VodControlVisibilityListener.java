/*
 * Handles the seek bar's hide and seek callbacks for a BasePlayController. onHide either hides the
 * progress view, control panel and play flag, or, when controlsShown is set, shows the pause icon
 * and schedules message 2 four seconds later. onSeek flags the end of play when the target reaches
 * the total time, then shows buffering and seeks.
 */
package com.quadarix.liveplay;

import android.os.Message;
import android.view.View;

import com.quadarix.baseView.play.SeekControlListener;
import com.quadarix.comic.R;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;

class VodControlVisibilityListener implements SeekControlListener {

	final BasePlayController controller;

	VodControlVisibilityListener(BasePlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onHide() {
		LogReporter.logInfo(controller.logTag, "onHide");
		// The views are hidden only when controlsShown is false.
		if (!controller.controlsShown) {
			controller.progressView.setVisibility(View.GONE);
			controller.controlPanel.setVisibility(View.GONE);
			controller.playFlag.setVisibility(View.GONE);
		} else {
			if(controller.playFlag != null){
				controller.playFlag.setBackgroundResource(R.drawable.play_control_pause);
			}
			
			if (this.controller.handler != null) {
				// 4 秒后重新发送消息 2
				controller.handler.removeMessages(2);
				// Pending message 2 was removed just above, so repeated hides restart the
				// four-second wait instead of queueing several.
				Message msg = new Message();
				msg.what = 2;
				controller.handler.sendMessageDelayed(msg, 4000L);
			}
		}
	}

	@Override
	public void onSeek(int position) {
		LogReporter.logInfo(controller.logTag, "seek before");
		// Needs a positive position and a known total; with a total of 120000, position 120000
		// takes this branch, while position 0 never does.
		if ((position > 0) && (controller.getTotalTime() > 0L)
				&& (position >= controller.getTotalTime())) {
			if (controller.progressView != null) {
				controller.progressView.setVisibility(View.GONE);
				controller.progressView.reset();
			}
			controller.onTitleChanged(PlayEvent.playEndEvent);
		}

		// Buffering and the seek run in every case, including after the end event.
		controller.showBuffering(true);
		controller.seekTo(position);
		LogReporter.logInfo(controller.logTag, "seek after");
	}
}
