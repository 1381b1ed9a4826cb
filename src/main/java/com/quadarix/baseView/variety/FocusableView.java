package com.quadarix.baseView.variety;

/**
 * A cell of the variety grid that shows whether it has the focus.
 */
public interface FocusableView {
	public void setFocus(boolean focus);
}
