/*
 * Chooses the downloader for a request: M3u8Downloader for playlists, SimpleDownloader for plain
 * and TS requests, and null for any other type, attaching the request to the one it creates.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.download.http.DownloadRequest;
import com.quadarix.middleware.log.Logger;

public class DownloaderFactory {
	/**
	 * 
	 * @return SimpleDownloader
	 */
	public static SimpleDownloader create(DownloadRequest extreq) {
		return createDownloader(extreq);
	}

	/**
	 * 
	 * @return SimpleDownloader
	 */
	private static SimpleDownloader createDownloader(DownloadRequest task) {
		SimpleDownloader d = null;

		// isPlain is tested first, so a request that also reports isM3u8 gets a SimpleDownloader.
		if (task.isPlain()) {
			Logger.log("DownloaderFactory", "Create SimpleDownloader.");
			d = new SimpleDownloader();
		} else if (task.isM3u8()) {
			Logger.log("DownloaderFactory", "Create M3u8Downloader.");
			d = new M3u8Downloader();
		} else if (task.isTs()) {
			Logger.log("DownloaderFactory", "Create SimpleDownloader.");
			d = new SimpleDownloader();
		} else {
			Logger.log("DownloaderFactory",
					"unkown type, no Downloader created.");
		}
		if (null != d && null != task) {
			d.setTask(task);
		}
		return d;
	}
}
