/*
 * Starts playback of the program selected in the activity's program panel and does nothing when
 * none is selected. The play info gets the program's sid and name. The log path is the album and
 * section names joined by a dash, so album "A" and section "B" give "A-B", or just the section
 * name when the album name is empty.
 */
package com.quadarix.comic;

import com.quadarix.baseView.FinishCallback;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.PlayInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;

class RetrievalListPlayListener implements FinishCallback {

    final RetrievalListActivity activity;

    RetrievalListPlayListener(RetrievalListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        ActorProgram detail = activity.programPanel.getSelectProgramItem();
        if (detail != null) {
            PlayInfo playlistPlayInfo = new PlayInfo();
            playlistPlayInfo.sid = detail.sid;
            playlistPlayInfo.name = detail.name;
            String loggerPath;
            if (activity.albumName.length() > 0) {
                loggerPath = activity.albumName + "-" + activity.sectionName;
            } else {
                loggerPath = activity.sectionName;
            }
            // For type mv, the play info's type is set to null, the log path becomes the interview
            // id and mode 8 starts. Every other type logs a detail view with code 2 and starts
            // mode 4.
            if (activity.type.equals("mv")) {
                playlistPlayInfo.type = null;
                LogReporter.getInstance().setInterviewId(loggerPath);
                ActivityHelper.getInstance().startMode(activity, 8,
                        playlistPlayInfo);
            } else {
                LogReporter.getInstance().logDetailView(2, loggerPath,
                        playlistPlayInfo.name, playlistPlayInfo.sid);
                ActivityHelper.getInstance().startMode(activity,
                        4, playlistPlayInfo);
            }
        }

    }

}
