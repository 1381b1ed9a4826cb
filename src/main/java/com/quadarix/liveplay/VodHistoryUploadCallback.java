/*
 * Logs whether the history upload succeeded; only state 2 counts as success and the controller is
 * not changed.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateChangeListener;

class VodHistoryUploadCallback implements StateChangeListener{

	final VodPlayController controller;
	
	VodHistoryUploadCallback(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onStateChanged(int state) {
		// 2 表示成功
		if (state == 2) {
			LogReporter.logInfo("VodPlayController", "历史记录上传成功");
		}else{
			LogReporter.logInfo("VodPlayController", "历史记录上传失败");
		}
	}

}
