/*
 * Receives a pin code result and posts a SettingPinCodeUpdater to the activity's handler, so the
 * text view is changed on that handler's thread.
 */
package com.quadarix.comic;

import com.quadarix.helper.ResultListener;

class SettingPinCodeListener implements ResultListener {

    final SettingActivity activity;

    SettingPinCodeListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        activity.handler.post(new SettingPinCodeUpdater(this, result));
    }

}
