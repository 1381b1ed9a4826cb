package com.quadarix.middleware.player;

import android.os.Bundle;

/**
 * Player events: 103 buffering, 105 playing, 106 buffering over, 108 stopped, 109 error,
 * 110 complete, 112 prepared.
 */
public interface PlayerEventListener {
	public void onEvent(int eventId, Bundle extra);
}
