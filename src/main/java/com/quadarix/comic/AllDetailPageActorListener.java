/*
 * Handles events from the detail page's actor row. When focus leaves the row, focus goes back to
 * one of three panels chosen by the activity's focusArea. Picking a programme either starts
 * playback or reloads the page for another id. Each reload pushes the current id onto the
 * activity's history list, which AllDetailPageBackListener pops.
 */
package com.quadarix.comic;

import com.quadarix.baseView.detailsPage.actor.ActorItemListener;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.PlayInfo;

class AllDetailPageActorListener implements ActorItemListener {
    final AllDetailPageActivity activity;

    AllDetailPageActorListener(final AllDetailPageActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onFocusOut() {
        activity.needRefocus = true;

        // focusArea 0 picks the main panel, 1 the episode panel, and any other value the extra
        // panel.
        switch (activity.focusArea) {
            case 0:
                activity.mainPanel.setFocusManage(true);
                break;
            case 1:
                activity.episodePanel.setFocusManage(true);
                break;
            default:
                activity.extraPanel.setFocusManage(true);
                break;
        }

        activity.actorView.setFocusState(false);
    }

    @Override
    public void onProgramSelected(final ActorProgram item) {
        // Only the content types "hot", "mv" and "xiqu" start playback; any other type is treated
        // as a detail id to load.
        if (item.contentType.equals("hot") || item.contentType.equals("mv")
                || item.contentType.equals("xiqu")) {
            // The play info is built from the page's current detail (currentId, name and
            // detailInfo), not from the selected item, and is started in mode 8.
            final PlayInfo item2 = new PlayInfo();
            item2.sid = activity.currentId;
            item2.name = activity.name;
            item2.viewTime = activity.detailInfo.imgUrl;
            item2.duration = activity.detailInfo.episode;
            activity.startPlay(8, item2);
        }
        else {
            activity.actorView.reset();
            // Pushing currentId before replacing it lets the back listener return to this page.
            activity.history.add(activity.currentId);
            activity.currentId = item.sid;
            activity.loadDetail();
            activity.reloaded = true;
            activity.needRefocus = true;
        }
    }

}
