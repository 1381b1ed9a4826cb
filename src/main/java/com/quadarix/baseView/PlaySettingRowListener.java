/*
 * Swaps which right-hand option panel is visible when the left list's focused row moves, and
 * records that row for later value picks.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.IndexChangeListener;
import com.quadarix.baseCtrl.SettingRight;

class PlaySettingRowListener implements IndexChangeListener {
    final PlaySettingView owner;

    PlaySettingRowListener(PlaySettingView playsettingview) {
        owner = playsettingview;
    }

    @Override
    public void onIndexChanged(int oldIndex, int newIndex) {
        ((SettingRight) owner.rightPanels.get(oldIndex)).setVisibility(android.view.View.INVISIBLE);
        ((SettingRight) owner.rightPanels.get(newIndex)).setVisibility(android.view.View.VISIBLE);
        // PlaySettingValueListener passes this row to applyOption.
        owner.focusedRow = newIndex;
    }
}
