/*
 * Reacts to player state. Going full screen hides the top and bottom shades, and leaving full
 * screen shows them again only when shadeVisible is set. Both completion and error end playback
 * through handlePlayEnd, and start is ignored.
 */
package com.quadarix.comic;

import android.view.View;
import com.quadarix.baseView.play.PlayStateListener;

class SubjectPlayerListener implements PlayStateListener {
    final SubjectActivity activity;

    SubjectPlayerListener(final SubjectActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onFullScreenChanged(final boolean isOk) {
        if (isOk) {
            activity.topShade.setVisibility(View.INVISIBLE);
            activity.bottomShade.setVisibility(View.INVISIBLE);
        }
        else {
            if (activity.shadeVisible) {
                activity.topShade.setVisibility(View.VISIBLE);
                activity.bottomShade.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayComplete() {
        activity.handlePlayEnd();
    }

    @Override
    public void onPlayError() {
        activity.handlePlayEnd();
    }

}
