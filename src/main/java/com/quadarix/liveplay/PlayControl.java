package com.quadarix.liveplay;

/**
 * 播放控制器接口
 */
public interface PlayControl {
	/**
	 * 显示播放控制器
	 */
	void show();
	
	/**
	 * 隐藏播放控制器
	 */
	void hide();
	
	/**
	 * 释放资源
	 */
	void release();
	
	void reset();

	/**
	 * The host's notices from the controllers: playback prepared, play ended with an exit,
	 * completed, failed, and BACK pressed (a host other than TVPlayActivity).
	 */
	void onPrepared();

	void onExit();

	void onPlayComplete();

	void onPlayError();

	void onBack();
}
