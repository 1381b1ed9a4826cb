package com.quadarix.baseView;

import com.quadarix.helper.StateChangeListener;

/**
 * Applies the wallpaper whenever the download reports a state; a failed one (any state but 2)
 * also closes the download dialog and lets the theme be chosen again.
 */
class ThemeFileDownloadCallback implements StateChangeListener {
    final ThemeSelectListener owner;

    ThemeFileDownloadCallback(ThemeSelectListener themeselectlistener) {
        owner = themeselectlistener;
    }

    @Override
    public void onStateChanged(int i) {
        if (i != 2) {
            owner.owner.downloadingUrls.remove(owner.owner.currentUrl);
            owner.owner.downloadDialog.dismiss();
        }
        owner.owner.applyWallpaper();
    }
}
