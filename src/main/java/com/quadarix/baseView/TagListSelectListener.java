/*
 * Tag callback that, for view types 0 and 2 with poster info, applies the content-tag style and
 * animates the selector to the poster's center.
 */
package com.quadarix.baseView;

import com.quadarix.data.PosterInfo;

class TagListSelectListener implements TagSelectCallback {

	final HorizontalTagImageListView listView;

	TagListSelectListener(HorizontalTagImageListView horizontalTagImageListView) {
		listView = horizontalTagImageListView;
	}

	@Override
	public void onTagSelected(int viewType, boolean inClick, PosterInfo pi) {
		switch (viewType) {
		case 0:
		case 2:
			if (pi != null) {
				// Tag selection is refreshed only for a click while the tag view's selection is
				// visible.
				if (listView.tagView.getSelectIsVisibility() && inClick)
					listView.updateTagSelection();
				listView.setContentTagSelectStyle(viewType);
				listView.animateSelector(pi.centerX, 0, pi.centerY, 0);
			}
			break;
		default:
			break;
		}
	}
}
