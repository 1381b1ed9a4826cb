/*
 * Rebuilds the site list of the program page when notified with state 2; other states are ignored.
 */
package com.quadarix.comic;

import com.quadarix.helper.StateChangeListener;

class ProgramRefreshListener implements StateChangeListener {
	final ProgramListActivity activity;
	
	ProgramRefreshListener(ProgramListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		if (state != 2) return;

		activity.refreshSiteList();
	}
}
