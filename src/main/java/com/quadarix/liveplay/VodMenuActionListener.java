/*
 * Handles actions from the exit short video view. Event 1 at position 0 finishes the player; event
 * 2 plays the short video at that position after clearing some categories, and shows controls. The
 * exit view is then hidden, except when event 2's position is out of range.
 */
package com.quadarix.liveplay;

import android.util.Log;
import android.view.View;

import com.quadarix.controller.ExitItemListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;

class VodMenuActionListener implements ExitItemListener {

	final VodPlayController controller;
	
	VodMenuActionListener(VodPlayController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onItemAction(int eventType, int position) {
		switch (eventType) {
		case 1:
			if (position == 0) {
				Log.i("VodPlayController", "退出");
				controller.finishPlayer(PlayEvent.userExitEvent);
			}
			break;
		case 2:
			// mv_collect, singer and mv_subject are all cleared before the video plays; other
			// categories are kept.
			if ("mv_collect".equals(controller.category)) {
				controller.category = null;
			}
			// These run before the range check, so an out-of-range position still reports the exit
			// event and sets similar type 2.
			controller.onTitleLoaded(PlayEvent.userExitEvent);
			LogReporter.getInstance().setSimilarType(2);
			if (controller.category != null
					&& (controller.category.equals("singer") || controller.category
							.equals("mv_subject"))) {
				controller.category = null;
			}
			// With a list of 5, position 5 returns early and leaves the exit view visible, while
			// position 4 plays the fifth item.
			if (position < controller.shortVideoList.size()) {
				ActorProgram sp = (ActorProgram) controller.shortVideoList
						.get(position);
				controller.setTitle(sp.title);
				controller.showControls(true, false);
			} else {
				return;
			}
			break;
		}

		controller.exitShortVideoView.setVisibility(View.GONE);
	}
}
