package com.quadarix.helper;

class PlayStateSyncListener implements StateChangeListener {
	final RequestHelper owner;

	PlayStateSyncListener(RequestHelper helper) {
		this.owner = helper;
	}

	@Override
	public void onStateChanged(int state) {
		// State 2 requests the air quality and the weather of the city code just looked up.
		if (state == 2) {
			String code = this.owner.weatherCode.getWeatherCode();
			this.owner.requestPmWeather(code, this.owner.weatherDataCallback);
			this.owner.requestWeatherData(code, this.owner.weatherCallback);
		}
	}
}
