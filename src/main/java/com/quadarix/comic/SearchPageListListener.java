package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

/**
 * The hot keywords or the no-result suggestions have loaded: the page shows them.
 */
class SearchPageListListener implements StateChangeListener {
	final SearchPageActivity activity;

	SearchPageListListener(SearchPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			activity.showLists();
		}
	}
}
