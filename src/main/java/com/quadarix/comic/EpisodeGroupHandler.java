/*
 * When the episode selector gains focus, focus management goes to episodeView and slideView
 * collapses. A selected episode number is mapped to an index into detailInfo.episodeGroup
 * according to reverseOrder, and the sid at that index is played.
 */
package com.quadarix.comic;

import com.quadarix.baseView.detailsPage.DetailPageCallback;
import com.quadarix.data.ItemDetail;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.LogReporter;

class EpisodeGroupHandler implements DetailPageCallback{
	final AllDetailPageActivity activity;

    EpisodeGroupHandler(AllDetailPageActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onFragmentClick() {//选集控件获得焦点
		activity.episodeFocus = true;
		activity.episodeView.setFocusManage(true);
		activity.slideView.setExpanded(false);
	}

	@Override
	public void onFragmentSelected(int episode) {//选集点击回调
		LogReporter.logInfo("AllDetailPageActivity", "选择集数:" + episode);
		activity.currentEpisode = episode+"";
		LogReporter.logInfo("AllDetailPageActivity", "episodeGroup:" + activity.detailInfo.episodeGroup);
		int index;
		if (activity.reverseOrder) {
			// Reverse order counts from the start: selection 18 gives index 17.
			index = Integer.parseInt(activity.currentEpisode) - 1;
			activity.episodeView.setEpisodeNumber(index+1);
		} else {
			// Normal order counts back from detailInfo.episode, which must parse as an integer:
			// with episode "20" and selection 18, index = 20 - 18 = 2 and episodeView is given 3.
			index = Integer.parseInt(activity.detailInfo.episode)
					- Integer.parseInt(activity.currentEpisode);
			activity.episodeView.setEpisodeNumber(index+1);
		}

		// An index at or past the list size plays nothing.
		if (index < activity.detailInfo.episodeGroup.size()) {
			String sid = ((ItemDetail) activity.detailInfo.episodeGroup.get(index)).name;

			PlayInfo playInfo = new PlayInfo();
			playInfo.sid = sid;
			playInfo.name = activity.name;
			playInfo.viewTime = activity.detailInfo.imgUrl;
			playInfo.duration = activity.detailInfo.episode;

			activity.startPlay(8, playInfo);
		}
	}
}
