/*
 * Contract for backend lifecycle callbacks plus a url rewriting hook.
 */
package com.quadarix.middleware.player;

import java.util.HashMap;

/**
 * 媒体播放回调接口
 *
 */
public interface PlayerCallback {
	/**
	 * 播放器准备好事件回调接口
	 */
	public void onPrepared();
	
	/**
	 * 播放器运行结束事件回调接口
	 */
	public void onComplete();
	
	/**
	 * 播放器运行错误事件回调接口
	 */
	public void onError();

	/**
	 * Takes a url and an untyped map and returns a url string.
	 */
	public String resolveUrl(String url,HashMap reserve);
}
