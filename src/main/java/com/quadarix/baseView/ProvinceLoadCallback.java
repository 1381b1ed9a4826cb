/*
 * Once the city data request finishes, takes the provinces from the data source, rebinds all three
 * weather columns and lets keys through.
 */
package com.quadarix.baseView;

import com.quadarix.helper.StateChangeListener;

class ProvinceLoadCallback implements StateChangeListener {
    final WeatherView owner;

    ProvinceLoadCallback(WeatherView weatherview) {
        owner = weatherview;
    }

    @Override
    public void onStateChanged(int i) {
        owner.provinces = owner.weatherDataSource.getLocalHistory();
        owner.refreshLists();
        owner.loaded = true;
    }
}
