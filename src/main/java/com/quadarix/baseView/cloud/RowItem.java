package com.quadarix.baseView.cloud;

import android.view.View;

/**
 * Binds a reused row view to the absolute row it now shows; position changes whenever the view is
 * recycled.
 */
class RowItem {
	final PhotoGridView owner;

	/** View of the row. */
	public View view;

	/** Position of the row. 行位置*/
	public int position = 0;

	/*
	 * method		: 构造函数，指定相关行
	 * Parameters	: @owner, 所属的grid
	 * Parameters	: @position, 行在列表中的位置
	 * Parameters	: @view, 行视图
	 * return		: null
	 * description	: null
	 */
	public RowItem(PhotoGridView owner, int position, View view) {
		this.owner = owner;
		this.position = position;
		this.view = view;
	}
}
