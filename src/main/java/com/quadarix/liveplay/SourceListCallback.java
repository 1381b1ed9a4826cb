package com.quadarix.liveplay;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.NameValue;

class SourceListCallback	implements StateChangeListener {
	SourceListCallback(final LivePlayController c) {
		this.controller = c;
	}
	
	@Override
	public void onStateChanged(int state) {
		// State 1 is ignored. Otherwise a non-empty play list replaces the virtual channels and
		// playback starts at channelIndex.
		if (state != 1) {
			DetailInfo info = RequestHelper.getInstance(
					this.controller.context).getCollectItem();
			if (info != null && info.playList.size() > 0) {
				this.controller.virtualChannelList.clear();
				this.controller.virtualChannelList.addAll(info.playList);
				this.controller.refreshPlayList();
				if(this.controller.currentChannel != null) {
					this.controller.displayTitle = this.controller.currentChannel.channelName +
							" <small>(源" + (this.controller.channelIndex + 1) + "/" + this.controller.virtualChannelList.size() + ")</small>";
				}
				this.controller.showBuffering(true);
				// channelIndex must lie within the new play list.
				this.controller.playUrl(((NameValue) info.playList.get(this.controller.channelIndex)).value, null);
			} else {
				// With no usable list, a reconnect is tried, and on success playback restarts from
				// the first source.
				if (this.controller.liveView
						.tryReconnect(true, false)) {
					this.controller.onPlayerReady();
					this.controller.channelIndex = 0;
				}
			}
		}
	}

	final LivePlayController controller;
}
