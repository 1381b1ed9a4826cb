package com.quadarix.helper;

class PlayStateSyncListener implements StateChangeListener {
	final RequestHelper owner;

	PlayStateSyncListener(RequestHelper helper) {
		this.owner = helper;
	}

	@Override
	public void onStateChanged(int state) {
		// State 2 triggers both the weather and the Douban request, using the current title.
		if (state == 2) {
			String title = this.owner.playState.getTitle();
			this.owner.requestPmWeather(title, this.owner.pmWeatherCallback);
			this.owner.requestDoubanComments(title, this.owner.doubanCallback);
		}
	}
}
