/*
 * State 2 marks the page for refresh. On tabs other than "msgcenter" and "history", with page data
 * ready, it also reloads history at once and resets the refresh state to 0.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class HistoryStateHandler implements StateChangeListener{
	final HistoryActivity activity;

    HistoryStateHandler(HistoryActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onStateChanged(int newState) {
		if(newState == 2){
			activity.needRefresh = true;
			if(!activity.currentTab.equals("msgcenter") && !activity.currentTab.equals("history")){
				if(activity.pageData != null && activity.isDataReady()){
					activity.loadHistory(false,0);
					activity.refreshState(0);
				}
			}
		}
	}

}
