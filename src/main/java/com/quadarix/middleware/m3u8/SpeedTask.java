/*
 * Runnable that runs the owning buffer's speed and progress loop on an executor thread.
 */
package com.quadarix.middleware.m3u8;

class SpeedTask implements Runnable {
	final SingleFileBuffer owner;

	SpeedTask(SingleFileBuffer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.speedLoop();
	}
}
