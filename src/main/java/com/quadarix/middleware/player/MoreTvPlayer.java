/*
 * Nearly every call is forwarded to the PlayerWrapper. The main-thread handler holds only the
 * prepare timeout, and play, stop and release clear it so a stale timeout cannot fire against a
 * later stream. The held PlayerVolume points back at this player, so its setVolume reaches
 * applyVolume. The traffic monitor starts in the constructor and stops only in release.
 */
package com.quadarix.middleware.player;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * The player the play controllers hold: a PlayerWrapper, the traffic meter shown as stream info,
 * and the remote-control record that also sets the volume. Parsed pages' m3u8 urls play segment by
 * segment.
 */
public class MoreTvPlayer {
	final PlayerWrapper wrapper;
	private final TrafficMonitor monitor = new TrafficMonitor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlayerVolume volume = new PlayerVolume();
	boolean skipIntro = false;

	public MoreTvPlayer(PlayerType type, Activity activity, FrameLayout container, PlayerEventListener listener, Rect rect) {
		wrapper = new PlayerWrapper(type, activity, container, listener, rect);
		volume.player = this;
		monitor.start(1000);
	}

	public void play(String url, ParsedMediaInfo mediaInfo, long ms) {
		// Drops a timeout still pending from the previous stream.
		handler.removeCallbacksAndMessages(null);
		// Both conditions are needed: an m3u8 URL without parsed info plays as a plain,
		// non-looping URL.
		if (mediaInfo != null && url.contains(".m3u8")) {
			wrapper.playM3u8(url, ms);
		} else {
			wrapper.playUrl(url, false, ms);
		}
	}

	/**
	 * Reports 109 when the media is not prepared within prepareMs.
	 */
	public void setTimeout(long prepareMs, long bufferMs) {
		// This must be called after play, because play clears pending callbacks.
		handler.postDelayed(new PrepareTimeout(this), prepareMs);
	}

	public void start() {
		wrapper.start2();
	}

	public void pause() {
		wrapper.pause();
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
		wrapper.stop();
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
		monitor.stop();
		wrapper.release();
	}

	public void seekTo(long ms) {
		wrapper.seekTo(ms);
	}

	public boolean isPlaying() {
		return wrapper.isPlaying();
	}

	public long getCurrentPosition() {
		return wrapper.getCurrentPosition();
	}

	public long getDuration() {
		return wrapper.getDuration();
	}

	public int getPlayState() {
		return wrapper.getState();
	}

	public PlayerType getPlayerType() {
		return wrapper.getPlayerType();
	}

	public void switchPlayer(PlayerType type) {
		wrapper.switchPlayerType(type);
		// The stored volume is applied again because the backend behind the wrapper has changed.
		applyVolume(volume.volume);
	}

	public void setScale(int sarNum, boolean stretch) {
		wrapper.setScaleMode(sarNum, stretch);
	}

	/** The download speed, "N KB/s". */
	public String getStreamInfo() {
		return monitor.getSpeed();
	}

	public PlayerVolume getPlayerVolume() {
		return volume;
	}

	public void setRemoteInfo(PlayerVolume info) {
		// Unlinks the old record so its setVolume no longer affects this player. The new record's
		// volume is not applied until setVolume or switchPlayer is called.
		volume.player = null;
		volume = info;
		info.player = this;
	}

	public void setSkipIntro(boolean skip) {
		skipIntro = skip;
	}

	void applyVolume(int value) {
		if (wrapper.player != null) {
			// Maps 0..100 to 0.0..1.0; for example, 50 becomes 0.5.
			wrapper.player.setVolume(value / 100f);
		}
	}
}
