/*
 * On the timer, focuses the tab view. Unless the focused site has content type 6 or 2, it makes
 * that site current and reloads its list from page 0.
 */
package com.quadarix.comic;

import com.quadarix.data.SiteItem;
import com.quadarix.data.TimerListener;
import com.quadarix.helper.RequestHelper;

class ProgramLoadCallback implements TimerListener {
	final ProgramListActivity activity;
	
	ProgramLoadCallback(ProgramListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimer() {
		activity.tabView.setFocus(true);
		int index = activity.tabView.getView().getFocusIndex();
		SiteItem item = (SiteItem) RequestHelper.getInstance(activity).getSiteCategory(activity.siteCode).sites.get(index);
		if (item.contentType == 6 || item.contentType == 2) return;
		
		activity.tabView.getView().setFocusSelectFlag(false);
		activity.tabView.getView().resetSelection();
		activity.currentSite = item;
		activity.hideSelection();
		// pageCount is reset to 0 so that ProgramDataListener takes the count from the next good
		// response.
		activity.pageIndex = 0;
		activity.pageCount = 0;
		activity.albumView.clearData();
		activity.onLoadingVisible(true);
		activity.requestAlbumData(0);
	}
}
