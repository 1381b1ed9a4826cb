/*
 * Callbacks for a list of items: the selected position, plus focus gained and lost for a given
 * item view.
 */
package com.quadarix.baseView.variety;

import android.view.View;

/**
 * 焦点监听器接口
 *
 *
 */
public interface ItemListener {
	/**
	 * 选中事件
	 * @param pos 选中位置
	 */
	public abstract void onItemSelected(int pos);
	
	public abstract void onFocusGained(View v);
	
	public abstract void onFocusLost(View v);
}
