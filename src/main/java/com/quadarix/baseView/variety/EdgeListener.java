package com.quadarix.baseView.variety;

/**
 * 边缘事件接口
 * 
 *
 */
public interface EdgeListener {
	
	/**
	 * 左边缘事件
	 */
	public void onLeftEdge();
	
	/**
	 * 右边缘事件
	 */
	public void onRightEdge();
}
