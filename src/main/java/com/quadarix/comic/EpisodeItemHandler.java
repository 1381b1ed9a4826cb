/*
 * Handles the episode list view. A focus request hands focus management to episodeListView, and a
 * chosen episode's type is marked in the view and stored as currentEpisode. It is then played with
 * its name as sid and the detail's imgUrl and episode fields.
 */
package com.quadarix.comic;

import com.quadarix.baseView.detailsPage.DetailEventListener;
import com.quadarix.data.ItemDetail;
import com.quadarix.data.PlayInfo;

class EpisodeItemHandler implements DetailEventListener{
	final AllDetailPageActivity activity;

    EpisodeItemHandler(AllDetailPageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onExpandRequested() {//选集控件获得焦点
		activity.episodeFocus = true;
		activity.episodeListView.setFocusManage(true);
	}

	@Override
	public void onEpisodeSelected(ItemDetail episode) {//选集点击回调
		activity.episodeListView.setEpisodeNumber(episode.type);
		activity.currentEpisode = episode.type;
		PlayInfo playInfo = new PlayInfo();
		// The episode's sid is held in its name (DetailParser).
		playInfo.sid = episode.name;
		playInfo.name = activity.name;
		playInfo.viewTime = activity.detailInfo.imgUrl;
		playInfo.duration = activity.detailInfo.episode;
		
		activity.startPlay(8, playInfo);
	}

}
