package com.quadarix.baseView.cloud;

/**
 * The argument is the slot among created row views, 0 to 3, not the absolute row.
 */
public interface RowChangeListener {
	/*
	 * method		: 列表行改变回调
	 * Parameters	: @custom 当前行在已创建行中的索引
	 * return		: null
	 */
	public void onRowChanged(int custom);
}
