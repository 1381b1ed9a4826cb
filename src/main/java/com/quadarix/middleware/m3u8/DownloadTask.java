/*
 * Runnable that runs the owning buffer's download loop on an executor thread.
 */
package com.quadarix.middleware.m3u8;

class DownloadTask implements Runnable {
	final SingleFileBuffer owner;

	DownloadTask(SingleFileBuffer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.downloadLoop();
	}
}
