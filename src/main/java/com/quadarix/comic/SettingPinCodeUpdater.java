/*
 * Writes a posted pin code into the settings page only while helperContainer is INVISIBLE and
 * helperShown is set. It then clears helperShown, so further results are dropped until action 0
 * sets it again.
 */
package com.quadarix.comic;

import android.view.View;

class SettingPinCodeUpdater implements Runnable {
    final SettingPinCodeListener owner;
    private final String result;


    SettingPinCodeUpdater(SettingPinCodeListener owner, String result) {
        super();
        this.owner = owner;
        this.result = result;
    }


    @Override
    public void run() {
        if (View.INVISIBLE == owner.activity.helperContainer.getVisibility() && owner.activity.helperShown) {
            owner.activity.pinText.setText(result);
            owner.activity.helperShown = false;
        }
    }

}
