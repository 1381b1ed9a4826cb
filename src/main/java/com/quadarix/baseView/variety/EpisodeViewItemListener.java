/*
 * Bridges item events to the EpisodeView: a selected position goes to selectEpisode, and focus
 * gain or loss toggles the item's own focus state, so every view passed in must implement
 * FocusableView.
 */
package com.quadarix.baseView.variety;

import android.view.View;

/**
 * 剧集焦点改变监听器
 * 
 *
 */
class EpisodeViewItemListener implements ItemListener{
	
	final EpisodeView episodeView;
	
	EpisodeViewItemListener(EpisodeView episode){
		this.episodeView = episode;
	}
	
	/**
	 * 剧集选中事件
	 */
	@Override
	public void onItemSelected(int pos) {
		this.episodeView.selectEpisode(pos);
	}
	
	/**
	 * 剧集获取焦点事件
	 */
	@Override
	public void onFocusGained(View v) {
		((FocusableView) v).setFocus(true);
	}
	
	/**
	 * 剧集失去焦点事件
	 */
	@Override
	public void onFocusLost(View v) {
		((FocusableView) v).setFocus(false);
	}
}
