/*
 * On the "history" tab a clicked item is deleted remotely and removed from the activity's list. On
 * any other tab it is un-collected remotely and updated locally through updateCollect. Closing
 * finishes the page.
 */
package com.quadarix.comic;

import com.quadarix.baseView.HistoryListener;
import com.quadarix.data.HistoryItem;
import com.quadarix.helper.RequestHelper;

class HistoryItemHandler implements HistoryListener{
	final HistoryActivity activity;

    HistoryItemHandler(HistoryActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClose() {
		activity.finishPage();
	}

	@Override
	public void onItemClick(HistoryItem item) {
		if(activity.currentTab.equals("history")){
			RequestHelper.getInstance(activity).requestHistoryDelete(item.sid, null);
			activity.deleteItem(item);
		}else{
			RequestHelper.getInstance(activity).requestCollectOperation(false, item.sid, null);
			RequestHelper.getInstance(activity).updateCollect(false, item);
		}
	}

}
