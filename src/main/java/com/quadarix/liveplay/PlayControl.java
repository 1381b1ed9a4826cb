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
}
