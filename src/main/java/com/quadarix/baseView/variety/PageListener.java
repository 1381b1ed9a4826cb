/*
 * Single callback reporting the position of a newly selected page.
 */
package com.quadarix.baseView.variety;

/**
 * 页面变化事件接口
 * 
 *
 */
public interface PageListener {
	public abstract void onPageSelected(int pos);
}
