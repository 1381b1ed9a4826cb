/*
 * Logs the outcome of a downvote request: state 2 logs success and any other value logs failure;
 * nothing else changes.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateChangeListener;

class VodDownvoteCallback implements StateChangeListener{
	
	final VodPlayerEventListener listener;
	
	VodDownvoteCallback(VodPlayerEventListener listener){
		this.listener = listener;
	}

	@Override
	public void onStateChanged(int state) {
		if(state == 2){
			LogReporter.logInfo("VodPlayController", "踩成功");
		}else{
			LogReporter.logInfo("VodPlayController", "踩失败");
		}
	}
}
