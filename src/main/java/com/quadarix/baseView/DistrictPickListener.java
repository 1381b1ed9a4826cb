package com.quadarix.baseView;

import android.view.View;

import com.quadarix.adapter.WeatherAreaAdapter;
import com.quadarix.data.Town;

/**
 * Runs after the city list moves to index. It rebuilds the district list for that city, at the
 * saved district when the saved city comes back.
 */
class DistrictPickListener implements UpdateListDataListener {
    final WeatherView owner;

    DistrictPickListener(WeatherView weatherview) {
        owner = weatherview;
    }

    @Override
    public void onCityPicked(int index) {
        owner.districts = owner.weatherDataSource.getCitiesByTown(((Town)owner.cities.get(index)).id);
        if(owner.districts != null && !owner.districts.isEmpty()) {
            owner.districtList.setSaveWeatherCode(owner.saveWeatherCodeListener);
            owner.districtList.setIndicators(owner.districtFocusedIcon, (View)owner.provinceUpIcons.get(2), (View)owner.provinceDownIcons.get(2), (View)owner.provinceRightIcons.get(2));
            owner.districtAdapter = new WeatherAreaAdapter(owner.getContext(), owner.districts, 2);
            owner.districtList.bindAdapter(owner.districtAdapter, owner.cityIndex == index ? owner.districtIndex : 0, 2);
            owner.districtList.setChosenCode(owner.districts, owner.weatherCode);
        }
        owner.canNavigate = true;
    }
}
