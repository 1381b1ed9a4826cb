/*
 * Routes home page messages to ActivityHelper.startMode. It logs a detail view for code 4, and
 * when DataConverter reports not enabled it stops code 16 with a no-network dialog.
 */
package com.quadarix.comic;

import android.os.Handler;
import android.os.Message;

import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;

class HomePageHandler extends Handler {
	final HomePageActivity activity;
	
	HomePageHandler(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 4) {
			PlayInfo info = (PlayInfo) msg.obj;
			LogReporter.getInstance().logDetailView(2, info.remark, info.name, info.sid);
		} else if (msg.what == 16 && !DataConverter.getInstance().isEnabled()) {
			DataConverter.getInstance().showDialog(1, activity.getString(R.string.error_noNetwork), null);
			// Returning here skips startMode, so code 16 opens nothing while the dialog is shown.
			return;
		}
		ActivityHelper.getInstance().startMode(activity, msg.what, (PlayInfo) msg.obj);
		
	}
}
