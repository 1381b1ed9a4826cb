/*
 * PlayerCallback2 implementation that holds its controller and declares no methods of its own.
 */
package com.quadarix.liveplay;

import com.quadarix.middleware.player.PlayerCallback2;

class EmptyPlayerListener	implements PlayerCallback2 {
	EmptyPlayerListener(final LivePlayController c) {
		this.controller = c;
	}

	final LivePlayController controller;
}
