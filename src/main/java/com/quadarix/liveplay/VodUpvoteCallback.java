/*
 * Logs the result of an upvote request: state 2 takes the success message and any other state the
 * failure message, with no other change.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateChangeListener;

class VodUpvoteCallback implements StateChangeListener{

	final VodPlayerEventListener listener;
	
	VodUpvoteCallback(VodPlayerEventListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onStateChanged(int state) {
		if(state == 2){
			LogReporter.logInfo("VodPlayController", "顶成功");
		}else{
			LogReporter.logInfo("VodPlayController", "顶失败");
		}
	}

}
