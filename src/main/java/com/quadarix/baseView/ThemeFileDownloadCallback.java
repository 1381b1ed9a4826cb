package com.quadarix.baseView;

import com.quadarix.helper.StateChangeListener;

/**
 * Applies the wallpaper whenever the download reports a state, whatever its value.
 */
class ThemeFileDownloadCallback implements StateChangeListener {
    final ThemeSelectListener owner;

    ThemeFileDownloadCallback(ThemeSelectListener themeselectlistener) {
        owner = themeselectlistener;
    }

    @Override
    public void onStateChanged(int i) {
        owner.owner.applyWallpaper();
    }
}
