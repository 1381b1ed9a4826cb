/*
 * Shows a value picked in a right panel on the left list, then has the view store it for the row
 * that has focus.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.OnStringSelectedListener;

class PlaySettingValueListener implements OnStringSelectedListener {
    final PlaySettingView owner;

    PlaySettingValueListener(PlaySettingView playsettingview) {
        owner = playsettingview;
    }

    @Override
    public void onTextSelected(String s) {
        owner.settingLeft.setSelectedValue(s);
        owner.applyOption(owner.focusedRow, s);
    }
}
