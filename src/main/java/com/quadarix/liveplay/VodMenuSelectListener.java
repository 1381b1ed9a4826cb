/*
 * Dispatches a menu choice by matching its action name against fixed strings, then switches
 * source, sets scale, selects a definition, sets a new title from value, adds or removes a
 * favorite, or reports a controls choice. For all but the favorite actions, hideMenu then hides
 * the menu and shows controls.
 */
package com.quadarix.liveplay;

import android.view.View;

import com.quadarix.baseView.MenuActionListener;
import com.quadarix.helper.PlayEvent;

class VodMenuSelectListener implements MenuActionListener {

	final BasePlayController controller;

	VodMenuSelectListener(BasePlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onMenuAction(String actionName, int index, boolean hideMenu,
			String value) {
		// An unknown name matches no branch and reaches only the hideMenu step.
		if (actionName.equals("\u89c6\u9891\u6e90")) {
			controller.onTitleLoaded(PlayEvent.userExitEvent);
			controller.switchSource(index, true);
		} else if (actionName.equals("\u89c6\u9891\u6bd4\u4f8b")) {
			// The index is stored in scaleMode before setScale applies it.
			controller.scaleMode = index;
			controller.setScale(index, true);
		} else if (actionName.equals("\u6e05\u6670\u5ea6")) {
			controller.selectDefinition(index);
		} else if (actionName.equals("\u76f8\u90bb\u8282\u76ee") || actionName.equals("\u76f8\u90bb\u5267\u96c6")) {
			controller.onTitleLoaded(PlayEvent.userExitEvent);
			controller.setTitle(value);
		} else if (actionName.equals("\u6dfb\u52a0\u5230\u6211\u7684\u97f3\u4e50")
				|| actionName.equals("\u6dfb\u52a0\u5230\u6211\u7684\u9891\u9053")) {
			// The favorite branches return, so hideMenu is ignored and the menu keeps its state.
			controller.addFavorite();
			return;
		} else if (actionName.equals("\u4ece\u6211\u7684\u97f3\u4e50\u5220\u9664")
				|| actionName.equals("\u4ece\u6211\u7684\u9891\u9053\u5220\u9664")) {
			controller.removeFavorite();
			return;
		} else if (actionName.equals("\u64ad\u653e\u5668")) {
			// Index 0 passes true and any other index false.
			if (index == 0) {
				controller.onControlsChanged(true);
			} else {
				controller.onControlsChanged(false);
			}
		}
		if (hideMenu) {
			controller.menuView.setVisibility(View.GONE);
			controller.showControls(true, false);
		}
	}
}
