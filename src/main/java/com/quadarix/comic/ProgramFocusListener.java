/*
 * Handles focus position changes on the program list: layout 5 means a page change, and layouts 0
 * and 1 return focus to the tabs once the album view has lost it.
 */
package com.quadarix.comic;

import com.quadarix.baseView.PositionChangeListener;

class ProgramFocusListener implements PositionChangeListener {

	final ProgramListActivity activity;
	
	ProgramFocusListener(ProgramListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPositionChanged(int layoutId, int index) {
		switch (layoutId) {
			case 5:
				// For index 2, the label shows page 3 of pageCount and the data for index 2 is
				// requested.
				activity.pageIndex = index;
				activity.onChangeAlbumList(index + 1, activity.pageCount);	
				activity.updatePageIndicator(index);
				activity.requestAlbumData(index);
				break;
			case 0:
			case 1:
				if (activity.albumView.getIsLostFocus()) {
					activity.focusArea = 0;
					activity.albumView.setFocus(false);
					activity.tabFocused = true;
					activity.onChangeTab(true, false);
					activity.setTabFocus(true);
				}
				break;
		}
	}
}
