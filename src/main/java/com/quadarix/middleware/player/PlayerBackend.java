package com.quadarix.middleware.player;

/**
 * One decoder behind PlayerWrapper. Times are milliseconds; events go to the PlayerEventListener
 * given to the backend's constructor.
 */
public interface PlayerBackend {
	public void play(String url, boolean loop, long ms);
	public void start();
	public void pause();
	public void stop();
	public void release();
	public void seekTo(long ms);
	public boolean isPaused();
	public boolean isPlaying();
	public int getState();
	public long getCurrentPosition();
	public long getDuration();
	public PlayerType getPlayerType();
	public void setScaleMode(int sarNum, boolean stretch);
	public void setDisplayRect(int x, int y, int width, int height);
	public void setCallback(PlayerCallback listener);
	public void handleLoop();
	// 0.0 to 1.0
	public void setVolume(float volume);
}
