/*
 * For tag selections from scroll views 1 and 3 with a non-null poster, hides an open selection
 * when the tag is selected, notifies the activity, and moves focus to the poster's offsets; other
 * ids are ignored.
 */
package com.quadarix.comic;

import com.quadarix.baseView.TagSelectCallback;
import com.quadarix.data.PosterInfo;

class ProgramTabListener implements TagSelectCallback {
	final ProgramListActivity activity;
	
	ProgramTabListener(ProgramListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTagSelected(int scrollViewId, boolean isSelected, PosterInfo poster) {
		switch (scrollViewId) {
			case 1:
			case 3:
				if (poster != null) {
					if (activity.tabView.getView().getSelectIsVisibility() && isSelected) {
						activity.hideSelection();
					}
					activity.onTabSelected(scrollViewId);
					activity.moveFocus(0.0f, poster.offsetX, 0.0f, poster.offsetY);
				}
				break;
			default:
				break;
		}
	}
}
