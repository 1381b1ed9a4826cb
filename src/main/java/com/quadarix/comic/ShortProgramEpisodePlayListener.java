/*
 * Plays the first episode of the selected subject once its list arrives with state 2. Playback
 * starts only while mvAllowed is set and page 1 of that subject holds at least one item. The
 * shared playInfo is overwritten in place, a RelevanceItem built from the same episode becomes the
 * main item, and mode 8 starts.
 */
package com.quadarix.comic;

import com.quadarix.data.ActorProgram;
import com.quadarix.data.RelevanceItem;
import com.quadarix.data.ListPage;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.StateChangeListener;

class ShortProgramEpisodePlayListener implements StateChangeListener {
    final ShortProgramListActivity activity;

    ShortProgramEpisodePlayListener(ShortProgramListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 != state) return;

        // Fetches the first page of the selected subject.
        ListPage pagelist = RequestHelper.getInstance(activity)
                .getMvSubjectPage(activity.selectedSubject.sid, 1);
        // A null or empty page, or mvAllowed cleared by a manual pick, ends the call without a
        // launch.
        if (activity.mvAllowed && pagelist != null && pagelist.items.size() > 0) {
            ActorProgram detail = (ActorProgram) pagelist.items.get(0);

            RelevanceItem relevanceItem = new RelevanceItem();

            activity.playInfo.sid = detail.sid;
            activity.playInfo.name = detail.name;
            activity.playInfo.imgUrl = activity.currentItem.code;
            // quality carries the subject's sid, as the mv listener's carries the singer's.
            activity.playInfo.quality = activity.selectedSubject.sid;
            // The interview id is the current site's sid, not the subject's sid.
            LogReporter.getInstance().setInterviewId(activity.currentItem.sid);
            relevanceItem.imgUrl = detail.imgUrl;
            relevanceItem.sid = detail.sid;
            relevanceItem.linkData = detail.linkData;
            relevanceItem.episode = detail.episode;
            relevanceItem.extra = detail.extra;
            RequestHelper.getInstance(activity).setMainItem(relevanceItem);
            ActivityHelper.getInstance().startMode(activity, 8,
                    activity.playInfo);
        }
    }
}
