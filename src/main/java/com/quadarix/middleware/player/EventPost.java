/*
 * Carries one event id from a non-main thread to SysMediaPlayer.report, which then runs on the
 * main thread.
 */
package com.quadarix.middleware.player;

class EventPost implements Runnable {
	final SysMediaPlayer player;
	final int eventId;

	EventPost(SysMediaPlayer player, int eventId) {
		this.player = player;
		this.eventId = eventId;
	}

	@Override
	public void run() {
		player.report(eventId);
	}
}
