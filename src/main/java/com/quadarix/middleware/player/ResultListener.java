package com.quadarix.middleware.player;

/**
 * Single-method callback. The status of the received MediaInfo carries the query result.
 */
public interface ResultListener {
	/**
	 * 在资源列表查询完毕后返回资源列表。
	 * @param mediaInfo 媒体信息
	 */
	public void onResult(MediaInfo mediaInfo);
}
