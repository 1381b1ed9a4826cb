/*
 * Handles play control actions: exit, upvote, downvote and closing the exit panel. Votes call
 * requestExtendPraise with the content id, 1 for upvote or 2 for downvote, and a callback that
 * only logs.
 */
package com.quadarix.liveplay;

import com.quadarix.baseView.play.PlayControlListener;
import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.RequestHelper;

class VodPlayerEventListener implements PlayControlListener{

	final VodPlayController controller;
	
	VodPlayerEventListener(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onExit() {
		controller.onPlayerReady();
		controller.finishPlayer(PlayEvent.userExitEvent);
	}

	@Override
	public void onUpvote() {
		if (controller.context != null) {
			// qualityIndex becomes 0 for an upvote and 1 for a downvote before the request, and
			// the logging callbacks never change it back.
			controller.qualityIndex = 0;
			RequestHelper.getInstance(controller.context).requestExtendPraise(
					controller.contentId, 1, new VodUpvoteCallback(this));
		}
	}

	@Override
	public void onDownvote() {
		if (controller.context != null) {
			controller.qualityIndex = 1;
			RequestHelper.getInstance(controller.context).requestExtendPraise(
					controller.contentId, 2, new VodDownvoteCallback(this));
		}
	}

	@Override
	public void onExitPanelDismiss() {
		// Closing the panel reports the exit event and returns to the controls.
		controller.showExitPanel(false);

		controller.onTitleChanged(PlayEvent.userExitEvent);

		controller.showControls(true, false);
	}
}
