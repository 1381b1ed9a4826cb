/*
 * On any state, reads the weather result from RequestHelper through getWeather(true) and passes it
 * to the weather view, without checking the state.
 */
package com.quadarix.comic;

import com.quadarix.data.ResultCallback;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

class HomeWeatherListener implements StateChangeListener {
	final HomePageActivity activity;
	
	HomeWeatherListener(HomePageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStateChanged(int state) {
		ResultCallback result = RequestHelper.getInstance(activity.getApplicationContext()).getWeather(true);
		activity.weatherView.setWeather(result);
	}
}
