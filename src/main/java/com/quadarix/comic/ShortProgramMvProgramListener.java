/*
 * Handles the MV programme list. Focus out returns to the tag selector and resets the page type.
 * Selecting a programme fills the shared playInfo with its sid and content type and the current
 * item's sid, then sets the interview id for logging. It then stores a relevance item copied from
 * the programme in RequestHelper and starts mode 8, like the non-subject branch of
 * ShortProgramEnterListener but without the collection update.
 */
package com.quadarix.comic;

import com.quadarix.baseView.mv.MvProgramListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.RelevanceItem;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;

class ShortProgramMvProgramListener implements MvProgramListener {
    final ShortProgramListActivity activity;

    ShortProgramMvProgramListener(final ShortProgramListActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onFocusOut() {
        activity.pageType = ShortProgramPageType.TagImageListPage;
        // The list gives up focus before the tag selector takes it, and updateFocusState(true)
        // runs last.
        activity.mvProgramView.setFocus(false);
        activity.tagSelector.setFocus(true);
        activity.updateFocusState(true);
    }

    @Override
    public void onProgramSelected(final ActorProgram selectedProgramItem) {
        final RelevanceItem item = new RelevanceItem();
        activity.playInfo.sid = selectedProgramItem.sid;
        activity.playInfo.name = selectedProgramItem.contentType;
        activity.playInfo.imgUrl = activity.currentItem.sid;
        LogReporter.getInstance().setInterviewId(activity.currentItem.sid);

        item.title = selectedProgramItem.title;
        item.sid = selectedProgramItem.sid;
        item.imgUrl = selectedProgramItem.imgUrl;
        item.duration = selectedProgramItem.duration;
        item.tag = selectedProgramItem.tag;
        RequestHelper.getInstance(activity).setMainItem(item);
        ActivityHelper.getInstance()
                .startMode(activity, 8, activity.playInfo);
    }

}
