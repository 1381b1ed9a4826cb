/*
 * Handles the detail parse result: state 1 reports no media info, any other state loads the
 * collected item into sourceVideo and builds the source selection.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class VodDetailParseCallback implements StateChangeListener{
	
	final VodPlayController controller;
	
	VodDetailParseCallback(VodPlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onStateChanged(int state) {
		// 1 表示失败
		if(state == 1){
			controller.onNoMediaInfo();
		}else{
			LogReporter.logInfo("VodPlayController", "detailParserCallback success");
			// Without a context a success is only logged.
			if(controller.context !=null){
				controller.sourceVideo = RequestHelper.getInstance(controller.context).getCollectItem();
				controller.initSourceSelection();
			}
		}
	}

}
