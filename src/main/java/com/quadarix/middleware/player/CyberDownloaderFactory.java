package com.quadarix.middleware.player;

/**
 * Keeps the last downloader made; the decoder is available once that one is ready.
 */
public class CyberDownloaderFactory {
	private static CyberDownloaderFactory instance = new CyberDownloaderFactory();
	private CyberDownloader downloader = null;

	public static CyberDownloaderFactory getInstance() {
		return instance;
	}

	public static CyberDownloader create() {
		instance.downloader = new CyberDownloader();
		return instance.downloader;
	}

	public boolean isAvailable() {
		return downloader != null && downloader.isReady();
	}
}
