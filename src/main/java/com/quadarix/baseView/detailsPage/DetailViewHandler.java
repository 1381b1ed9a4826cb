/*
 * Runs the delayed focus (what 0) and unfocus (what 1) messages posted by ActorAnimatorListener,
 * with the item index in msg.obj. Indices below 4 go to the DetailLeftView's own items. Indices of
 * 4 and above are shifted down by 4 into actor row positions.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.LogReporter;

class DetailViewHandler extends Handler {
    final DetailLeftView detailView;

    DetailViewHandler(DetailLeftView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: // gain focus
                // Clearing pendingIndex lets the next animation end record a new one. For example,
                // obj 6 focuses actor position 2 and reports that actor to the listener.
                detailView.pendingIndex = -1;
                if ((Integer) msg.obj - 4 < 0) {
                    detailView.focusItem((Integer) msg.obj);
                } else {
                    if (detailView.actorView != null)
                        detailView.actorView.changeToFocus((Integer) msg.obj - 4);

                    if (detailView.listener != null && detailView.actorView != null) {
                        LogReporter.logInfo("DetailView", "layout_director_actor.getSelectName(to-4):" + detailView.actorView.getItem((Integer) msg.obj - 4));
                        detailView.listener.onActorSelected(detailView.actorView.getItem((Integer) msg.obj - 4));
                    }
                }
                break;
            case 1: // lose focus
                // Resetting lastIndex to -1 makes the next animation start take its initialIndex.
                detailView.lastIndex = -1;
                if ((Integer) msg.obj - 4 < 0) {
                    detailView.unfocusItem((Integer) msg.obj);
                } else {
                    if (detailView.actorView != null)
                        detailView.actorView.changeFromFocus((Integer) msg.obj - 4);
                }
                break;
            default:
                break;
        }

    }

}
