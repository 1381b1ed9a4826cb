/*
 * Control surface for playback: plain or M3U8 start, transport control, position and state
 * queries, display settings, callback registration and backend switching.
 */
package com.quadarix.middleware.player;

import android.os.Bundle;

public interface PlayerControl {
	public abstract void playUrl(String url,boolean bloop,long offset);	
	public abstract void playM3u8(String myuri,long seekTime);
	public abstract void start2();
	public abstract void pause();	
	public abstract void release();	
	public abstract void stop();
	
	/**
	 * PlayerWrapper's implementation returns 0 on every path.
	 */
	public abstract long seekTo(long time);
	/**
	 * 是否处于播放状态
	 * 
	 * @return true: 正在播放 false: 没有播放
	 */
	public abstract boolean isPlaying();
	

	public abstract int getState();
	
	public abstract long getCurrentPosition();	
	public abstract long getDuration();
	public abstract PlayerType getPlayerType();
	/**
	 * Posts messageId to the handler as if the backend had raised it.
	 */
	public abstract void simulateMessage(int messageId,Bundle extra);
	public abstract void setScaleMode(int sarNum, boolean stretch);
	public abstract void setDisplayRect(int x, int y, int width, int height);
	// 注册回调接口
	public abstract void setCallback(PlayerCallback listener);
	public abstract void switchPlayerType(PlayerType ptype);
}
