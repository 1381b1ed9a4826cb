/*
 * Applies the wallpaper once a re-requested theme package download reports a state, whatever that
 * state is.
 */
package com.quadarix.baseView;

import com.quadarix.helper.StateChangeListener;

class ThemeZipDownloadCallback implements StateChangeListener {
    final ThemeSelectListener owner;

    ThemeZipDownloadCallback(ThemeSelectListener themeselectlistener) {
        owner = themeselectlistener;
    }

    @Override
    public void onStateChanged(int i) {
        owner.owner.applyWallpaper();
    }
}
