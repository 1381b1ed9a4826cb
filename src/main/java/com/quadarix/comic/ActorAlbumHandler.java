/*
 * Turns a message carrying a PlayInfo into a page switch. It logs first for codes 4 and 8, then
 * passes msg.what and the info to ActivityHelper.startMode.
 */
package com.quadarix.comic;

import android.os.Handler;
import android.os.Message;

import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;

class ActorAlbumHandler extends Handler {
	final ActorAlbumActivity activity;
	
	ActorAlbumHandler(ActorAlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		PlayInfo info = (PlayInfo) msg.obj;
		// The title is the top entry's remark, with the item's remark added after a hyphen when it
		// is non-empty; for example "A" and "B" give "A-B".
		String title = ActivityHelper.getInstance().topParams().remark;
		if (info.remark.length() > 0) {
			title += "-" + info.remark;
		}
		if (msg.what == 4) {
			LogReporter.getInstance().logDetailView(4, title, info.name, info.sid);
		} else if (msg.what == 8) {
			LogReporter.getInstance().setSimilarType(0);
			LogReporter.getInstance().setInterviewId(title);
		}
		ActivityHelper.getInstance().startMode(activity, msg.what, (PlayInfo) msg.obj);
	}
}
