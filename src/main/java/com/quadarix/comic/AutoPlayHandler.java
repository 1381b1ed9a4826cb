/*
 * Detail-page listener whose Play picks an episode sid from the activity's loaded detail and
 * starts playback, while focus and actor events are debounced through the activity's handler. The
 * handler reads and writes fields of the shared activity, so detailInfo must be loaded before Play
 * is handled.
 */
package com.quadarix.comic;

import android.os.Message;

import com.quadarix.baseView.detailsPage.DetailListener;
import com.quadarix.data.ItemList;
import com.quadarix.data.ItemDetail;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.LogReporter;

import java.util.List;

/**
 * The variety column's listener: Play plays the target episode, or the first one.
 */
class AutoPlayHandler implements DetailListener{
	final AllDetailPageActivity activity;

    AutoPlayHandler(AllDetailPageActivity activity) {
        this.activity = activity;
    }
	
    @Override
    public void onPlayClick(){
        LogReporter.logInfo("AllDetailPageActivity", " currentEpisode:" + activity.currentEpisode);
    	String sid = null;
        if (activity.detailInfo != null) {
            // isTimeItem == 1 means episodes live in monthGroup, a list of ItemList groups of
            // ItemDetail items, instead of the flat episodeGroup.
            if (activity.detailInfo.isTimeItem == 1) {// 在分组中查找
                if (activity.targetSid != null) {
                    if (activity.detailInfo != null && !activity.detailInfo.monthGroup.isEmpty()) {
                        for (int i = 0; i < activity.detailInfo.monthGroup.size(); i++) {
                            ItemList group = (ItemList) activity.detailInfo.monthGroup.get(i);
                            for (int j = 0; j < group.items.size(); j++) {
                                ItemDetail episode = (ItemDetail) group.items.get(j);
                                // A match copies a name equal to targetSid, so sid ends as
                                // targetSid if any episode matches and stays null otherwise;
                                // scanning continues after a hit.
                                if (episode.name.equals(activity.targetSid)) {
                                    LogReporter.logInfo("AllDetailPageActivity", " episodeInfo.sid:" + episode.name);
                                    sid = episode.name;
                                }
                            }
                        }
                    }
                } else {
                    // With no target, the first item of the first group is taken, which needs at
                    // least one group holding an item.
                    sid = ((ItemDetail) ((ItemList) activity.detailInfo.monthGroup.get(0)).items.get(0)).name;
                }
            } else {
                List<ItemDetail> episodes = activity.detailInfo.episodeGroup;
                if (activity.targetSid != null) {
                    sid = null;
                    for (int i = 0; i < episodes.size(); i++) {
                        // Same rule as the grouped branch: the result is targetSid when any name
                        // matches, else null.
                        sid = episodes.get(i).name.equals(activity.targetSid) ? episodes.get(i).name : sid;
                    }
                } else {
                    sid = episodes.get(0).name;
                }
            }

            LogReporter.logInfo("AllDetailPageActivity", "播放：第" + activity.currentEpisode + "sid:" + sid);
            
            PlayInfo playInfo = new PlayInfo();
			playInfo.sid = sid;
			playInfo.name = activity.name;
			playInfo.viewTime = activity.detailInfo.imgUrl;
			playInfo.duration = activity.detailInfo.episode;
			
			activity.startPlay(8, playInfo);
        }
    }
    
	@Override
	public void onFocusMove(int position,int size) {//切换焦点信息
		activity.focusColumn = size;
		// Removing pending message 1 before reposting makes rapid moves produce one message, 500
		// ms after the last.
		activity.handler.removeMessages(1);
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessageDelayed(msg, 500);
	}

	@Override
	public void onActorSelected(String name) {
		activity.selectedActor = name;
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
