/*
 * Dispatches the detail page's messages. Message 0 fades the prompt view out over 500 ms and hides
 * it through AllDetailPageFadeOutListener. Message 1 refreshes the view. Message 2 binds the
 * detail and the selected actor to the actor view. Other codes are ignored.
 */
package com.quadarix.comic;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

class AllDetailPageMessageHandler extends Handler {
    final AllDetailPageActivity activity;

    AllDetailPageMessageHandler(final AllDetailPageActivity activity1) {
        // The no-argument Handler constructor binds to the Looper of the creating thread, so this
        // must be built on a thread that has one.
        super();
        activity = activity1;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(500);
                animation.setAnimationListener(new AllDetailPageFadeOutListener(this));
                activity.promptView.startAnimation(animation);
                break;
            case 1:
                activity.refreshView();
                break;
            case 2:
                // Without a loaded detail or an actor view, message 2 is dropped.
                if ((activity.detailInfo == null) || (activity.actorView == null)) {
                    break;
                }
                activity.actorView.setData(activity.detailInfo, activity.selectedActor);
                break;
            default:
                break;
        }
    }
}
