/*
 * Forwards each page selection to EpisodeView.selectPage, passing the position unchanged.
 */
package com.quadarix.baseView.variety;

/**
 * 剧集页面选择事件监听器
 * 
 *
 */
class EpisodePageListener implements PageListener{

	final EpisodeView episodeView;
	
	EpisodePageListener(EpisodeView episode){
		this.episodeView = episode;
	}
	
	@Override
	public void onPageSelected(int pos) {
		episodeView.selectPage(pos);
	}

}
