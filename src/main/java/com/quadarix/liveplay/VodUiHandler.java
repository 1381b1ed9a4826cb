/*
 * Handler switch for a BasePlayController: 0 shows an error and exits, 1 refreshes the title line
 * with stream info, 2 animates the play flag, 3 reports no media info, 4 resumes controls, 5
 * unpacks a parse result and 6 hides buffering; other codes do nothing.
 */
package com.quadarix.liveplay;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.quadarix.middleware.player.ParsedMediaInfo;

class VodUiHandler extends Handler{
	
	final BasePlayController controller;
	
	VodUiHandler(BasePlayController controller){
		this.controller = controller;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The base handler runs first for every code.
		super.handleMessage(msg);

		switch (msg.what) {
		// 停止
		case 0:
			controller.showErrorAndExit((String)null);
			return;
		// 刷新进度信息
		case 1:
			// The stream info is wrapped in a light grey font tag and parsed with Html.fromHtml;
			// title A with info B gives A <font color='#efefef'>B</font>.
			String text = controller.displayTitle + " <font color='#efefef'>"
					+ controller.getStreamInfo() + "</font>";
			if (controller.tipText != null) {
				controller.tipText.setText(Html.fromHtml(text));
			}
			if (controller.loadMsg != null) {
				controller.loadMsg.setText(Html.fromHtml(text));
			}
			// Buffering is hidden on a refresh only when autoPlay is off and the time is positive.
			if (!controller.autoPlay && controller.getCurrentTime() > 0) {
				controller.showBuffering(false);
			}

			return;
		case 2:
			controller.animatePlayFlag(true);
			break;
		case 3:
			controller.onNoMediaInfo();
			break;
		case 4:
			controller.resumeControls();
			break;
		// 解析结果: {状态, 媒体信息, 重试次数}
		case 5:
			// obj must be the three-element array VodCallbackDispatcher builds: Integer status,
			// ParsedMediaInfo, Integer retry count, in that order.
			Object[] params = (Object[]) msg.obj;
			controller.onMediaInfo(((Integer) params[0]).intValue(),
					(ParsedMediaInfo) params[1], ((Integer) params[2])
							.intValue());
			break;
		case 6:
			controller.showBuffering(false);
			break;
		}

	}
}
