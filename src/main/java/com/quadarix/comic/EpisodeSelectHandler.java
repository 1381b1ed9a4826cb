/*
 * Detail-page listener that turns activity.currentEpisode into an index into
 * detailInfo.episodeGroup according to reverseOrder, plays the sid found there and then clears
 * episode focus. Focus and actor events are debounced by reposting messages 1 and 2 after 500 ms,
 * and collect changes are only logged.
 */
package com.quadarix.comic;

import android.os.Message;

import com.quadarix.baseView.detailsPage.DetailListener;
import com.quadarix.data.ItemDetail;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.LogReporter;

class EpisodeSelectHandler implements DetailListener{
	final AllDetailPageActivity activity;

    EpisodeSelectHandler(AllDetailPageActivity activity) {
        this.activity = activity;
    }
    
	/**
	 * 播放选择的集.
	 */
	@Override
	public void onPlayClick() {
		int episodeIndex = 0;

		// A null or empty currentEpisode defaults to "1", so Play without a prior selection uses
		// episode 1.
		if (activity.currentEpisode==null || activity.currentEpisode.equals("")) {
			activity.currentEpisode = "1";
		}

		if (!activity.reverseOrder) {
			// With episode "12" and currentEpisode "1", normal order gives index 12 - 1 = 11,
			// while reverse order gives 0; both strings must parse as integers.
			episodeIndex = Integer.parseInt(activity.detailInfo.episode)
					- Integer.parseInt(activity.currentEpisode);
		} else {
			episodeIndex = Integer.parseInt(activity.currentEpisode) - 1;
		}

		String sid = null;
		// An index outside the list, such as a negative one when currentEpisode exceeds the
		// episode field, leaves sid null, and playback is still requested with it.
		if (episodeIndex >= 0 && episodeIndex < activity.detailInfo.episodeGroup.size()) {
			sid = ((ItemDetail) activity.detailInfo.episodeGroup.get(episodeIndex)).name;
		}

		LogReporter.logInfo("AllDetailPageActivity", "play episode :" + activity.currentEpisode + "sid:"
				+ sid);
		
		PlayInfo playInfo = new PlayInfo();
		playInfo.sid = sid;
		playInfo.name = activity.name;
		playInfo.viewTime = activity.detailInfo.imgUrl;
		playInfo.duration = activity.detailInfo.episode;
		
		activity.startPlay(8, playInfo);
		activity.episodeFocus = false;
		// Episode focus is dropped after playing so the selector stops handling keys.
		activity.episodeView.setFocusable(false);
	}

	/**
	 * 焦点移动后延迟发送消息1.
	 */
	@Override
	public void onFocusMove(int position,int size) {
		activity.focusColumn = size;
		activity.handler.removeMessages(1);
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessageDelayed(msg, 500);
	}

	/**
	 * 记录选中的演员并延迟发送消息2.
	 */
	@Override
	public void onActorSelected(String actorName) {
		activity.selectedActor = actorName;
		activity.handler.removeMessages(2);
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onCollectChanged(boolean state) {
		if(state){
			LogReporter.logInfo("AllDetailPageActivity", "收藏");
			
		}else{
			LogReporter.logInfo("AllDetailPageActivity", "取消收藏");
		}
	}
}
