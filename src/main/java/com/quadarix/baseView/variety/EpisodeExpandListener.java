/*
 * Keeps the EpisodeView's expandState in step with expand and collapse events and tells its
 * episodeListener about each real change.
 */
package com.quadarix.baseView.variety;

/**
 * 剧集展开折叠监听器
 * expandState: 0 折叠, 1 展开
 *
 */
class EpisodeExpandListener implements ExpandListener{
	
	final EpisodeView episodeView;
	
	EpisodeExpandListener(EpisodeView episode){
		this.episodeView = episode;
	}
	
	@Override
	public void onExpand() {
		// Only a 0 to 1 change reports true, so repeated onExpand calls notify once.
		if(episodeView.expandState == 0){
			episodeView.expandState= 1;
			if(episodeView.episodeListener != null){
				episodeView.episodeListener.onExpandChanged(true);
			}
		}
	}

	@Override
	public void onCollapse() {
		// Only a 1 to 0 change reports false; the state still changes when no listener is set.
		if(episodeView.expandState == 1){
			episodeView.expandState = 0;
			if(episodeView.episodeListener != null){
				episodeView.episodeListener.onExpandChanged(false);
			}
		}
	}
}
