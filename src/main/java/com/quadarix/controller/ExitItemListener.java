package com.quadarix.controller;

/**
 * Told by the exit panels (ExitLiveView, ExitShortVideoView) of a choice: action 1 with index 0
 * is exit, action 2 with an index opens or plays that recommended item.
 */
public interface ExitItemListener {

	void onItemAction(int action, int index);
}
