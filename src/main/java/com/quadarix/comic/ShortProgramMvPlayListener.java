package com.quadarix.comic;

import com.quadarix.data.ActorProgram;
import com.quadarix.data.RelevanceItem;
import com.quadarix.data.ListPage;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.StateChangeListener;

class ShortProgramMvPlayListener implements StateChangeListener {
    final ShortProgramListActivity activity;

    ShortProgramMvPlayListener(ShortProgramListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 != state) return;

        ListPage pagelist = RequestHelper.getInstance(activity)
                .getSingerPage(activity.currentProgram.sid, 1);

        // Plays only while mvAllowed is set and the singer's list has at least one item; the first
        // item is used.
        if (activity.mvAllowed && pagelist != null && pagelist.items.size() > 0) {
            ActorProgram detail = (ActorProgram) pagelist.items.get(0);

            RelevanceItem relevanceItem = new RelevanceItem();

            // playInfo is the activity's shared object, so its fields are overwritten in place;
            // quality carries the current singer's sid.
            activity.playInfo.sid = detail.sid;
            activity.playInfo.name = detail.name;
            activity.playInfo.imgUrl = activity.currentItem.code;
            activity.playInfo.quality = activity.currentProgram.sid;
            LogReporter.getInstance().setInterviewId(activity.currentItem.sid);
            relevanceItem.imgUrl = detail.imgUrl;
            relevanceItem.sid = detail.sid;
            relevanceItem.linkData = detail.linkData;
            relevanceItem.episode = detail.episode;
            relevanceItem.extra = detail.extra;
            // The item is recorded as a relevance entry before mode 8 starts.
            RequestHelper.getInstance(activity).setMainItem(relevanceItem);
            ActivityHelper.getInstance().startMode(activity, 8,
                    activity.playInfo);
        }
    }
}
