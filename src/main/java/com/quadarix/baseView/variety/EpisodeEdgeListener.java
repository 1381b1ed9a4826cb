/*
 * Handles focus reaching an edge of the episode list: the right edge calls setRight(true), and the
 * left edge hands focus out of the view.
 */
package com.quadarix.baseView.variety;

/**
 * 剧集焦点到达边缘事件
 * 
 *
 */
class EpisodeEdgeListener implements EdgeListener{
	
	final EpisodeView episodeView;
	
	EpisodeEdgeListener(EpisodeView episode){
		this.episodeView = episode;
	}
	
	
	/**
	 * 右边缘事件
	 */
	@Override
	public void onRightEdge() {
		this.episodeView.setRight(true);
	}
	
	/**
	 * 左边缘事件
	 */
	@Override
	public void onLeftEdge() {
		// With no episodeListener the left edge does nothing and focus stays; otherwise both focus
		// flags clear before onFocusLeave.
		if(episodeView.episodeListener != null){
			this.episodeView.setFocus(false);
			this.episodeView.focused = false;
			this.episodeView.episodeListener.onFocusLeave();
		}
	}

}
