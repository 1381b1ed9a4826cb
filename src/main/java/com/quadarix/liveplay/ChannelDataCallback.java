/*
 * Handles the result of loading channel data. State 2 replaces the controller's channel list with
 * the history list. Any other state marks the media info as missing, which makes
 * PlayerSwitchListener report a source error. If channel data was never loaded, it also posts
 * message 1, which LivePlayHandler shows as a toast.
 */
package com.quadarix.liveplay;

import android.os.Message;
import android.text.Html;

import com.quadarix.comic.R;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

import java.util.List;

class ChannelDataCallback	implements StateChangeListener {
	ChannelDataCallback(final LivePlayController c) {
		this.controller = c;
	}
	
	@Override
	public void onStateChanged(int state) {
		// Both branches need the context, for RequestHelper or for resources.
		if (controller.context == null) {
			return;
		}

		if (state == 2) {
			controller.loadPromptText.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换播放器"));
			List historyList = RequestHelper.getInstance(
					controller.context).getHistoryList();
			// A null or empty list leaves the existing channelList untouched.
			if (historyList != null && !historyList.isEmpty()) {
				controller.channelList.clear();
				controller.channelList.addAll(historyList);
				// The list is shown on the first load, or whenever the play info asks for it.
				if(!controller.channelDataLoaded || controller.playInfo.showList)
					controller.showChannelList();
			}
		} else {
			controller.showBuffering(false);
			controller.mediaInfoMissing = true;
			LogReporter.logInfo("LivePlayController", "channelData Parse error");
			if (!controller.channelDataLoaded && controller.uiHandler != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = controller.context.getResources().getString(
						R.string.play_list_parse_error);
				controller.uiHandler.sendMessage(msg);
			}
		}
	}

	final LivePlayController controller;
}
