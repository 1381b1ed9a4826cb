/*
 * Ignores the state and replaces historyList with RequestHelper's recommend list. When that list
 * is non-null, it is passed with the category to the exit view, and ItemClickListener later
 * indexes the same list.
 */
package com.quadarix.liveplay;

import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class ServiceListCallback	implements StateChangeListener {
	ServiceListCallback(final LivePlayController c) {
		this.controller = c;
	}
	
	@Override
	public void onStateChanged(int state) {
		this.controller.historyList = RequestHelper.getInstance(
				this.controller.context).getRecommendList();
		if (this.controller.historyList != null) {
			this.controller.exitLiveView.setRecommendList(this.controller.historyList, this.controller.category);
		}
	}

	final LivePlayController controller;
}
