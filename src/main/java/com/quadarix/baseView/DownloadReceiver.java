/*
 * Receives local download progress broadcasts for wallpaper themes and shows them in the
 * WallpaperView's download dialog.
 */
package com.quadarix.baseView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {

	final WallpaperView outerThis;

	DownloadReceiver(WallpaperView wallpaperview) {
		outerThis = wallpaperview;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("url");
		Long progressLong = Long.valueOf(intent.getLongExtra("value", 0L));
		// Only the URL the dialog is showing moves its bar, but any URL that reaches 100 is
		// dropped from downloadingUrls.
		if (url.equals(outerThis.currentUrl)) {
			outerThis.downloadDialog.setProgress(progressLong.intValue());
			// The bar goes back to 0 before dismissal, so the next download starts from an empty
			// bar.
			if (progressLong.longValue() == 100L) {
				outerThis.downloadingUrls.remove(url);
				outerThis.downloadDialog.setProgress(0);
				outerThis.downloadDialog.dismiss();
			}
		} else if (progressLong.longValue() == 100L) {
			outerThis.downloadingUrls.remove(url);
		}
	}
}
