package com.quadarix.middleware.player;

import android.os.Bundle;

/**
 * Decoder download events: 11 progress ("percent"), 12 download failed, 20 install started,
 * 21 install failed, 22 install finished.
 */
public interface CyberCallback {
	public void onDownloadEvent(CyberDownloader downloader, int msg, Bundle param);
}
