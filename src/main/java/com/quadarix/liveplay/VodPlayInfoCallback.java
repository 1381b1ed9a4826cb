/*
 * Handles the play info parse: any state but 2 sets mediaInfoMissing and sends message 0 to the
 * handler; on 2 it stores the retrieval list as currentVideo, then loads the subject list and the
 * play info.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class VodPlayInfoCallback implements StateChangeListener{

	final VodPlayController controller;
	
	VodPlayInfoCallback(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onStateChanged(int state) {
		// 2 表示成功，其余视为失败
		if(state != 2){
			LogReporter.logInfo("VodPlayController", "parse playInfo error");
			controller.mediaInfoMissing = true;
			// With no handler the failure is only flagged and logged.
			if (controller.handler != null) {
				controller.handler.sendEmptyMessage(0);
			}
		}else{
			LogReporter.logInfo("VodPlayController", "initPlayInfoCallback success");
			controller.currentVideo = RequestHelper.getInstance(controller.context)
					.getRetrievalList();
			controller.loadSubjectList();
			controller.loadPlayInfo();
		}
	}
}
