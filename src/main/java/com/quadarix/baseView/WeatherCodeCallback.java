package com.quadarix.baseView;

/**
 * Told by the district WeatherListView which weather code OK saved.
 */
public interface WeatherCodeCallback {
	void onWeatherCodeSaved(String weatherCode);
}
