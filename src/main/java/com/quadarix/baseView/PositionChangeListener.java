package com.quadarix.baseView;

/**
 * param carries a page index, or -1 when a key found no target poster.
 */
public interface PositionChangeListener {
	/**
	 * 到头时的通知事件
	 * @param type
	 * @param param
	 */
	public abstract void onPositionChanged(int type,int param);
}
