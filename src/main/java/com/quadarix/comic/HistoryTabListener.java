/*
 * Reacts to tab selections from scroll view 5 by switching the history page between the message
 * center, history and collection content. It reads the selected SiteItem from tabItems, turns off
 * edit mode, and returns early when that tab is already current.
 */
package com.quadarix.comic;

import com.quadarix.baseView.TagSelectCallback;
import com.quadarix.data.PosterInfo;
import com.quadarix.data.SiteItem;
import com.quadarix.helper.RequestHelper;

class HistoryTabListener implements TagSelectCallback {
	final HistoryActivity activity;
	
	HistoryTabListener(HistoryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTagSelected(int scrollViewId, boolean isSelected, PosterInfo poster) {
		if (scrollViewId != 5) return;
		
		int index = activity.tabView.getSelectIndex();
		SiteItem pageType = (SiteItem) activity.tabItems.get(index);
		activity.isEdited = false;
		// 切换标签
		if (pageType.code.equals(activity.currentTab)) return;
		
		// Focus code 8 is sent and currentTab is updated before editing ends, so the branches
		// below test the newly chosen tab.
		activity.onDataFoucsChanged(8);	
		activity.currentTab = pageType.code;
		activity.contentView.finishEdit();
		
		if (activity.currentTab.equals("msgcenter")) {
			activity.prepareMessageCenter();
			RequestHelper.getInstance(activity).requestMessages(activity.messageListener);
		} else if(activity.currentTab.equals("history")){
			if (!activity.hasHistory()) return;
			activity.contentView.setHistoryMode(true);
			activity.contentView.setTitle("编辑历史");
			activity.onChangeTab(false, 0);
			activity.onDataFoucsChanged(0);
		} else {
			// Any tab code other than msgcenter and history is treated as the collection tab,
			// which is shown only once it is synced and non-empty.
			if (activity.collectSynced && activity.hasCollect()) {
				activity.contentView.setHistoryMode(false);
				activity.contentView.setTitle("编辑收藏");
				activity.onChangeTab(false, 0);
				activity.onDataFoucsChanged(0);
			}
		}
	} 
}
