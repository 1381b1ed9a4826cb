/*
 * Runs the delayed focus changes that ScrollAnimatorListener posts: message 0 focuses a row and
 * message 1 unfocuses one. Rows 0 to 2 go to DetailView.applyFocus or removeFocus. Higher rows go
 * to actorDetailView, shifted down by 3, and a newly focused actor is reported to the listener.
 * Each message resets its pending index to -1.
 */
package com.quadarix.baseView.detailsPage;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.LogReporter;

class DetailHandler extends Handler
{
    /*package*/
    final DetailView detailView;

    DetailHandler(DetailView detailView)
    {
        super();
        this.detailView = detailView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 0:
                // msg.obj is the boxed row index, so focus 5 selects actor item 2.
                int focus = (int) msg.obj;
                detailView.pendingActorIndex = -1;
                // Indices below 3 are the buttons, the rest are actor items
                if ((focus - 3) < 0) {
                    detailView.applyFocus(focus);
                } else {
                    detailView.actorDetailView.changeToFocus(focus - 3);
                    if (detailView.listener != null) {
                        detailView.listener.onActorSelected(detailView.actorDetailView.getItem(focus - 3));
                    }
                }
                break;
            case 1:
                detailView.pendingFocusIndex = -1;
                int visibleCount = (int) msg.obj;
                if ((visibleCount - 3) < 0) {
                    LogReporter.logInfo("DetailView", "changeFromFocus2:" + visibleCount);
                    detailView.removeFocus(visibleCount);
                } else {
                    detailView.actorDetailView.changeFromFocus(visibleCount - 3);
                }
                break;
        }
    }
}
