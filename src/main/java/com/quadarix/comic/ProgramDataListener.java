/*
 * Hides the loading indicator on every callback. On state 2 it loads the page info and the
 * requested page from RequestHelper into the album view; other states are only logged.
 */
package com.quadarix.comic;

import android.view.View;

import com.quadarix.data.ListPage;
import com.quadarix.data.PageInfo;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class ProgramDataListener implements StateChangeListener {
	final ProgramListActivity activity;
	
	ProgramDataListener(ProgramListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		activity.onLoadingVisible(false);
		
		if (state == 2) {
    		String siteTitle = RequestHelper.getInstance(activity).getRequestCode();
    		// Results are ignored unless the request code equals the current site code.
    		if (!siteTitle.equals(activity.currentSite.code)) return;
    		
    		PageInfo info = RequestHelper.getInstance(activity).getProgramListPageInfo(activity.currentSite.code);
    		ListPage albumData = RequestHelper.getInstance(activity).getProgramPage(activity.currentSite.code, activity.pageIndex + 1);
    		// Missing data matters only before a page count is known: the album view is hidden and
    		// the label is set to 0 of 0. Once pages have been counted, nothing changes.
    		if (albumData == null || info == null) {
    			if (activity.pageCount == 0) {
    				activity.albumView.setVisibility(View.INVISIBLE);
    				activity.onChangeAlbumList(0, 0);
    				return;
    			} 
    		} else {
    			// pageCount comes from the first good response only. pageIndex is zero-based, so
    			// index 0 shows as page 1.
    			if (activity.pageCount == 0) {
    				activity.pageCount = info.pageCount;
	        		activity.onChangeAlbumList(activity.pageIndex + 1, activity.pageCount);	
	        	}
    			activity.albumView.setPageData(activity.pageIndex, activity.pageCount, albumData.items);
    			activity.albumView.setVisibility(View.VISIBLE);
    			
    			activity.updateListFocus();
    		}
		} else {
			LogReporter.logInfo("test", "programList: data error ");
		}
	}
}
