package com.quadarix.baseView;

/**
 * Told by PlayMenuView of a chosen option: the item's name, the option's index, whether the menu
 * should close, and the option's value (an episode sid for the adjacent-episode item).
 */
public interface MenuActionListener {

	void onMenuAction(String actionName, int index, boolean hideMenu, String value);
}
