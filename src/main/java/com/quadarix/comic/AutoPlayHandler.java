package com.quadarix.comic;

import android.os.Message;

import com.quadarix.baseView.detailsPage.DetailInfoListener;
import com.quadarix.data.EpisodeGroup;
import com.quadarix.data.ItemDetail;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.LogReporter;

import java.util.List;

class AutoPlayHandler implements DetailInfoListener{
	final AllDetailPageActivity activity;

    AutoPlayHandler(AllDetailPageActivity activity) {
        this.activity = activity;
    }
	
    /**
     * Plays the episode whose sid matches targetSid, or the first episode when no target is set.
     */
    @Override
    public void playDefaultEpisode(){
        LogReporter.logInfo("AllDetailPageActivity", " currentEpisode:" + activity.currentEpisode);
    	String sid = null;
        if (activity.detail != null) {
            // Type 1 keeps episodes in groups, so every group is searched.
            if (activity.detail.episodeType == 1) {// 在分组中查找
                if (activity.targetSid != null) {
                    if (activity.detail != null && !activity.detail.episodeGroups.isEmpty()) {
                        for (int i = 0; i < activity.detail.episodeGroups.size(); i++) {
                            EpisodeGroup group = activity.detail.episodeGroups.get(i);
                            for (int j = 0; j < group.episodes.size(); j++) {
                                ItemDetail episode = group.episodes.get(j);
                                // The loop never breaks, so the last match wins; with no match sid
                                // stays null and startPlay still gets called.
                                if (episode.sid.equals(activity.targetSid)) {
                                    LogReporter.logInfo("AllDetailPageActivity", " episodeInfo.sid:" + episode.sid);
                                    sid = episode.sid;
                                }
                            }
                        }
                    }
                } else {
                    // Throws if there are no groups or the first group is empty.
                    sid = activity.detail.episodeGroups.get(0).episodes.get(0).sid;
                }
            } else {
                List<ItemDetail> episodes = activity.detail.episodes;
                if (activity.targetSid != null) {
                    sid = null;
                    for (int i = 0; i < episodes.size(); i++) {
                        // Keeps the last matching sid; sid stays null if nothing matches.
                        sid = episodes.get(i).sid.equals(activity.targetSid) ? episodes.get(i).sid : sid;
                    }
                } else {
                    // Throws IndexOutOfBoundsException on an empty episode list.
                    sid = episodes.get(0).sid;
                }
            }

            // currentEpisode is only logged here; it plays no part in choosing sid.
            LogReporter.logInfo("AllDetailPageActivity", "播放：第" + activity.currentEpisode + "sid:" + sid);
            
            PlayInfo playInfo = new PlayInfo();
			playInfo.sid = sid;
			playInfo.name = activity.name;
			playInfo.viewTime = activity.detail.viewTime;
			playInfo.duration = activity.detail.duration;
			
			activity.startPlay(8, playInfo);
        }
    }
    
	@Override
	public void onPositionChanged(int position,int size) {//切换焦点信息
		// Unlike DetailPageEventHandler, focusRow is left unchanged; only focusColumn is updated
		// before the debounced message 1.
		activity.focusColumn = size;
		activity.handler.removeMessages(1);
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onTitleChanged(String name) {
		// Message 2 is debounced, so only the last title within 500 ms is handled.
		activity.selectedActor = name;
		activity.handler.removeMessages(2);
		Message msg = new Message();
		msg.what = 2;
		activity.handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onFavoriteChanged(boolean state) {
		if(state){
			LogReporter.logInfo("AllDetailPageActivity", "收藏");
		}else{
			LogReporter.logInfo("AllDetailPageActivity", "取消收藏");
		}
	}

}
