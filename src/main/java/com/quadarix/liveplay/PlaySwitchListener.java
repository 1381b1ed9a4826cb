/*
 * Source-picker callback. It always hides the picker and calls switchSource only when the chosen
 * index differs from playIndex.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.play.SourceSelectListener;

class PlaySwitchListener implements SourceSelectListener {
	PlaySwitchListener(final LivePlayController c) {
		this.controller = c;
	}
	
	@Override
	public void onSourceSelected(int selectIndex) {
		controller.resourceView.setVisibility(View.GONE);
		if(selectIndex != controller.playIndex) {
			controller.switchSource(selectIndex, true);
		}
	}
	
	final LivePlayController controller;
}
