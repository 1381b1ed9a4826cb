/*
 * Runs from the init timer. It cancels that timer, shows the version name in the info text,
 * creates the login timer and sends the login request. It then chooses the next step: if the app
 * is exiting it sets entry pending, if the logo animation is enabled it plays it, and otherwise it
 * enters main when ready or sets entry pending.
 */
package com.quadarix.comic;

import android.widget.TextView;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.DataConverter;

class StartActivityInitListener implements TimerListener {
    final StartActivity activity;

    StartActivityInitListener(final StartActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public void onTimer() {
        activity.initTimer.cancel();

        final TextView textview = (TextView) activity.findViewById(R.id.infomsg);
        activity.versionName = DataConverter.getVersionName(activity.getApplicationContext());
        textview.setText("版本:" + activity.versionName);

        // The login timer is created before requestLogin because StartActivityLoginListener
        // cancels or reschedules through it when the login reply arrives.
        activity.loginTimer = new DelayedRunner();
        activity.requestLogin();

        if (ActivityHelper.getInstance().isExiting()) {
            activity.enterPending = true;
            return;
        }

        // With the logo animation, entry is left to the animation listeners rather than decided
        // here.
        if (activity.showLogoAnimation) {
            activity.playLogoAnimation();
        }
        else if (ActivityHelper.getInstance().isExiting()) {
            return;
        }
        else if (activity.loadState == activity.readyState) {
            activity.enterMain();
        }
        else {
            activity.enterPending = true;
        }

    }
}
