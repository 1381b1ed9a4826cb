/*
 * Timer callback that focuses the list's tag view, refreshes its tag selection, then notifies any
 * tag callback with view type 5.
 */
package com.quadarix.baseView;

import com.quadarix.data.TimerListener;

class TagListFocusListener implements TimerListener {
	final HorizontalTagImageListView listView;

	TagListFocusListener(HorizontalTagImageListView hv) {
		listView = hv;
	}

	@Override
	public void onTimer() {
		listView.tagView.setFocus(true);
		listView.updateTagSelection();
		if (listView.tagSelectCallback != null) {
			listView.tagSelectCallback.onTagSelected(5, false, null);
		}
	}
}
