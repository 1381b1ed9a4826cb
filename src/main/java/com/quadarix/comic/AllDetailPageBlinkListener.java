/*
 * Counts down the arrow's blink. Each time the slide animation ends, blinkCount is decremented and
 * the same animation restarts on the arrow view while the count stays above zero. When the count
 * reaches zero, message 0 is posted to the activity's handler with a 3000 ms delay, and that
 * message fades out the prompt view.
 */
package com.quadarix.comic;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class AllDetailPageBlinkListener implements Animation.AnimationListener {
    final AllDetailPageActivity activity;

    private final TranslateAnimation slideAnimation;

    AllDetailPageBlinkListener(final AllDetailPageActivity activity1,
            final TranslateAnimation animation) {
        super();
        activity = activity1;
        slideAnimation = animation;
    }

    @Override
    public void onAnimationEnd(final Animation arg0) {
        final AllDetailPageActivity allDetailPageActivity = activity;
        // E.g. blinkCount 3: the first end makes it 2 and replays, the next makes it 1 and
        // replays, and the third makes it 0 and posts the message.
        allDetailPageActivity.blinkCount = allDetailPageActivity.blinkCount - 1;
        if (activity.blinkCount > 0) {
            activity.arrowView.startAnimation(slideAnimation);
        }
        else {
            Message message = new Message();
            message.what = 0;
            activity.handler.sendMessageDelayed(message, 3000);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation arg0) {
    }

    @Override
    public void onAnimationStart(final Animation arg0) {
    }
}
