/*
 * Opens the program chosen in the album view, and shows a dialog instead for link types that
 * DataConverter does not support.
 */
package com.quadarix.comic;

import com.quadarix.baseView.FinishCallback;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;

class ProgramCollectClickListener implements FinishCallback {
	final ProgramListActivity activity;
	
	ProgramCollectClickListener(ProgramListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		ActorProgram actor = activity.albumView.getSelectProgramItem();
		// A null item means nothing is selected, so the click is ignored.
		if (actor != null) {// 切换视图播放
			PlayInfo info = new PlayInfo();
			info.sid = actor.sid;
			info.name = actor.contentType;
			if (!DataConverter.isSupportedType(actor.linkType)) {
				DataConverter.getInstance().showDialog(1, activity.getResources().getString(R.string.app_nosupport_type), null);
				return;
			}
			// Link type 4 uses mode 15 and carries the current site code in remark, with no
			// logging. Any other supported type logs a detail view and uses mode 4.
			int playtype = 4;
			if (actor.linkType == 4) {
				info.remark = activity.currentSite.code;
				playtype = 15;
			} else {
				LogReporter.getInstance().logDetailView(2, activity.currentSite.code, info.name, info.sid);
			}
			ActivityHelper.getInstance().startMode(activity, playtype, info);
		}
	}
}
