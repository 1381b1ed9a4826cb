/*
 * Handler that, on message 0, hides the controller's episode and variety views if they are
 * visible; other codes only reach the base handler.
 */
package com.quadarix.liveplay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VodHideViewHandler extends Handler{

	final VodPlayController controller;
	
	VodHideViewHandler(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 隐藏剧集和综艺选择视图
		case 0:
			// Each view is checked on its own, so one can be hidden while the other is already
			// gone.
			if (this.controller.episodeView.getVisibility() == View.VISIBLE) {
				this.controller.episodeView.setVisibility(View.GONE);
			}
			if (this.controller.varietyView.getVisibility() == View.VISIBLE) {
				this.controller.varietyView.setVisibility(View.GONE);
			}
			
			break;
		}
		
		// Runs for every message after the switch.
		super.handleMessage(msg);
	}
}
