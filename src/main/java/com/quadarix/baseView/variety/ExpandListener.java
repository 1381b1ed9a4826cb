/*
 * Callback pair a view fires when it expands or collapses.
 */
package com.quadarix.baseView.variety;

/**
 * 展开/折叠事件接口
 * 
 *
 */
public interface ExpandListener {
	public void onExpand();
	public void onCollapse();
}
