package com.quadarix.middleware.download;

import java.util.ArrayList;

/**
 * Keeps at most three downloaders registered; registering another stops the oldest.
 */
public class ActiveDownloads {

	private static ArrayList active = new ArrayList();

	public static synchronized void register(SimpleDownloader d) {
		// Eviction is FIFO. The oldest downloader is stopped while the class lock is held.
		if (active.size() >= 3) {
			SimpleDownloader d1 = (SimpleDownloader) active.remove(0);
			d1.stop();
		}
		active.add(d);
	}

	public static synchronized void unregister(SimpleDownloader d) {
		active.remove(d);
	}
}
