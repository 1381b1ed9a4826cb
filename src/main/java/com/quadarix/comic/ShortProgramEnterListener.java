/*
 * Runs when a selection in the poster or subject list is confirmed. On the MvSubject page it
 * requests the selected subject's programmes, with arguments 10 and 1, delivered to the activity's
 * subjectListener. Otherwise it fills the shared playInfo from the selected poster, sets a
 * relevance item copied from it as RequestHelper's main item, and starts mode 8. For "mv_collect"
 * it also passes the programme to updateCollect.
 */
package com.quadarix.comic;

import com.quadarix.baseView.FinishCallback;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.HistoryItem;
import com.quadarix.data.RelevanceItem;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;

class ShortProgramEnterListener implements FinishCallback {
    final ShortProgramListActivity activity;

    ShortProgramEnterListener(final ShortProgramListActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onFinish() {
        if (activity.pageType == ShortProgramPageType.MvSubject) {
            // A missing subject list or an empty selection returns without sending a request.
            if (activity.subjectList == null) {
                return;
            }
            activity.selectedSubject = activity.subjectList.getSelectProgramItem();
            if (activity.selectedSubject == null) {
                return;
            }
            RequestHelper.getInstance(activity).requestMvSubjectProgram(activity.selectedSubject.sid, 10, 1,
                    activity.subjectListener);
        }
        else {
            final ActorProgram item = activity.posterList.getSelectProgramItem();
            if (item == null) {
                return;
            }
            final RelevanceItem relevanceItem = new RelevanceItem();
            activity.playInfo.sid = item.sid;
            activity.playInfo.name = item.contentType;
            // imgUrl holds the current item's sid here; for "mv_collect" it is overwritten below
            // with the item's code.
            activity.playInfo.imgUrl = activity.currentItem.sid;
            LogReporter
                    .getInstance()
                    .setInterviewId(
                            activity.currentItem.sid);
            if (activity.currentItem.code.equals("mv_collect")) {
                activity.playInfo.imgUrl = activity.currentItem.code;
                final HistoryItem record = new HistoryItem();
                record.sid = item.sid;
                record.contentType = item.contentType;
                record.title = item.title;
                record.imageUrl = item.imgUrl;
                // The record passed to updateCollect copies the poster's sid, content type, title
                // and image url.
                RequestHelper.getInstance(activity).updateCollect(true, record);
            }
            relevanceItem.title = item.title;
            relevanceItem.sid = item.sid;
            relevanceItem.imgUrl = item.imgUrl;
            relevanceItem.duration = item.duration;
            relevanceItem.tag = item.tag;
            // The main item is set before startMode, in the same order as
            // ShortProgramMvProgramListener.
            RequestHelper.getInstance(activity).setMainItem(relevanceItem);
            ActivityHelper.getInstance().startMode(activity,
                            8, activity.playInfo);
        }
    }
}
