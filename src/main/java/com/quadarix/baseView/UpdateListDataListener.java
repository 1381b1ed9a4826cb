package com.quadarix.baseView;

/**
 * Told by a WeatherListView that its selection moved to index, so the lists to its right follow.
 */
public interface UpdateListDataListener {
	void onCityPicked(int index);
}
