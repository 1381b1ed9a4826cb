/*
 * On any state, fetches the AirQuality value from RequestHelper.getSearchCount and passes it to
 * the weather view; the state argument is not checked.
 */
package com.quadarix.comic;

import com.quadarix.data.AirQuality;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class HomeWeatherFallbackListener implements StateChangeListener {
	final HomePageActivity activity;
	
	HomeWeatherFallbackListener(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		AirQuality result = RequestHelper.getInstance(activity.getApplicationContext()).getSearchCount();
		activity.weatherView.setWeather(result);
	}
}
