/*
 * MoreTvPlayer.setTimeout posts this; when it runs while the wrapper still reports state 1, it
 * makes the wrapper act as if error 109 had arrived.
 */
package com.quadarix.middleware.player;

class PrepareTimeout implements Runnable {
	final MoreTvPlayer player;

	PrepareTimeout(MoreTvPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		// state 1: still preparing
		if (player.wrapper.getState() == 1) {
			player.wrapper.simulateMessage(109, null);
		}
	}
}
