/*
 * Whatever the state, reloads collectList from the helper's short video list.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class VodExtraInfoCallback implements StateChangeListener{

	final VodPlayController controller;
	
	VodExtraInfoCallback(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onStateChanged(int state) {
		// state is ignored, so a failure also overwrites collectList with what the helper holds.
		controller.collectList = RequestHelper.getInstance(controller.context).getShortVideoList();
	}

}
