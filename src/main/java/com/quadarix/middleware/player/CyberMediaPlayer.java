package com.quadarix.middleware.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.FrameLayout;

import com.quadarix.stub.CyberEngine;

/**
 * The downloaded decoder: the same surface, events and states as the system player, with the
 * engine's decoder.
 */
public class CyberMediaPlayer extends SysMediaPlayer {
	public CyberMediaPlayer(Context context, FrameLayout container, PlayerEventListener listener) {
		super(context, container, listener, null);
	}

	@Override
	MediaPlayer createMediaPlayer() {
		return CyberEngine.createPlayer();
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.INSTANCE_B_CYBER;
	}
}
