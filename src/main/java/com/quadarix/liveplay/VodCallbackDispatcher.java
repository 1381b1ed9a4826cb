/*
 * Hands media parse results to the controller's handler as a message with what 5, so they are
 * handled on the handler's thread.
 */
package com.quadarix.liveplay;

import android.os.Message;

import com.quadarix.helper.ParseResultListener;
import com.quadarix.middleware.player.ParsedMediaInfo;

class VodCallbackDispatcher implements ParseResultListener{

	final BasePlayController controller;
	
	VodCallbackDispatcher(BasePlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void onParseResult(int status, ParsedMediaInfo url, int retryTimes) {
		// With no handler the result is dropped.
		if (controller.handler != null) {
			// 转到主线程处理解析结果
			Message msg = new Message();
			msg.what = 5;
			// Order is status, media info, retry count; the ints are auto-boxed to Integer.
			msg.obj = new Object[]{status, url, retryTimes};
			controller.handler.sendMessage(msg);
		}
	}

}
