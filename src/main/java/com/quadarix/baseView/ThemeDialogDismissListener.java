/*
 * When the dialog it is set on is dismissed, clears a non-null current download URL to an empty
 * string; a null URL stays null.
 */
package com.quadarix.baseView;

import android.content.DialogInterface;

class ThemeDialogDismissListener implements DialogInterface.OnDismissListener {
    final WallpaperView owner;

    ThemeDialogDismissListener(WallpaperView wallpaperview) {
        owner = wallpaperview;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        if(owner.currentUrl != null)
            owner.currentUrl = "";
    }
}
