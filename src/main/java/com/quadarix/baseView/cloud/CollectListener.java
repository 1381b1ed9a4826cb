package com.quadarix.baseView.cloud;

/**
 * Told by a folder grid (OK on an item) and the album strip (the focused picture) which entry is
 * meant, and when the focus hits the grid's right (true) or left (false) edge.
 */
public interface CollectListener {
	void setPicInfo(com.baidu.a.d info);

	void onEdgeReached(boolean edge);
}
