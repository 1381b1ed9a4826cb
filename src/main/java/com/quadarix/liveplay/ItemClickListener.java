/*
 * Exit-screen item handler. Action 1 just finishes playback with a user-exit event. Any other
 * action treats index as a position in historyList and plays that recommended item.
 */
package com.quadarix.liveplay;

import android.util.Log;

import com.quadarix.controller.ExitItemListener;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.data.PlayInfo;
import com.quadarix.model.RecommendItem;

class ItemClickListener	implements ExitItemListener {
	ItemClickListener(final LivePlayController c) {
		this.controller = c;
	}
	
	@Override
	public void onItemAction(int action, int index) {
		if (action == 1) {
			Log.i("LivePlayController",
					"exit1");
			controller
				.finishPlayer(PlayEvent.userExitEvent);
		} else {
			// An empty list or an out-of-range index does nothing, so the player stays open.
			if (!controller.historyList.isEmpty()) {
				if (index < controller.historyList.size()) {
					String nextCid = ((RecommendItem) controller.historyList
							.get(index)).sid;
					PlayInfo info = new PlayInfo();
					String currentChannelSid = nextCid;
					String logParam = controller.userKey;
					info.sid = currentChannelSid;
					info.name = ((RecommendItem) controller.historyList.get(index)).name;
					// The log key gets a dash only when userKey is non-empty. For example, userKey
					// "u7" gives "u7-" + mode code + "-" + channel code + "-jingpin", while an
					// empty key starts directly with the mode code.
					logParam += (controller.userKey.length() > 0) ? "-"
							: "";
					LogReporter
							.getInstance()
							.logDetailView(
									10,
									logParam
											+ controller.getPlayModeCode()
											+ "-"
											+ controller.currentChannel.channelCode
											+ "-jingpin",
									((RecommendItem) controller.historyList.get(index)).name,
									((RecommendItem) controller.historyList.get(index)).sid);
					Log.i("LivePlayController",
							"exit2");
					// The new player is launched with type 4 before the current one finishes.
					controller.launchPlayer(4, info);
					controller
						.finishPlayer(PlayEvent.userExitEvent);
				}
			}
		}
	}
	
	final LivePlayController controller;
}
