/*
 * Rebuilds WeatherView's city and district columns after the province column settles on an index.
 * It reads and rewrites the owner's package-level fields directly: the three lists, the saved
 * indices and weather code, and the canNavigate flag. Coming back to the saved province restores
 * the saved city and district positions. Any other province starts both columns at position 0.
 */
package com.quadarix.baseView;

import android.view.View;

import com.quadarix.adapter.WeatherAreaAdapter;
import com.quadarix.data.Town;
import com.quadarix.data.Province;

/**
 * Registered on the province list by WeatherView's up and down key handlers, each time before the
 * key is forwarded to that list.
 */
class CityPickListener implements UpdateListDataListener {
    final WeatherView owner;

    CityPickListener(WeatherView weatherview) {
        owner = weatherview;
    }

    /**
     * Receives the province index the list moved to and compares it with provinceIndex, which
     * refreshLists or the save listener set from the stored weather code.
     */
    @Override
    public void onCityPicked(int index) {
        if(owner.provinceIndex == index) {
            // 回到已保存的省份时恢复已保存的市、区位置
            owner.cities = owner.weatherDataSource.getTownsByProvince(((Province)owner.provinces.get(owner.provinceIndex)).id);
            // Uses the saved cityIndex, so the districts shown belong to the saved city and not to
            // the first one.
            owner.districts = owner.weatherDataSource.getCitiesByTown(((Town)owner.cities.get(owner.cityIndex)).id);
            if(owner.cities != null && !owner.cities.isEmpty()) {
                // Index 1 of each icon list is the city column's icon, because initViews adds the
                // province, city and district icons in that order.
                owner.cityList.setIndicators(owner.cityFocusedIcon, (View)owner.provinceUpIcons.get(1), (View)owner.provinceDownIcons.get(1), (View)owner.provinceRightIcons.get(1));
                owner.cityAdapter = new WeatherAreaAdapter(owner.getContext(), owner.cities, 1);
                owner.cityList.bindAdapter(owner.cityAdapter, owner.cityIndex, 1);
            }
            if(owner.districts != null && !owner.districts.isEmpty()) {
                owner.districtList.setSaveWeatherCode(owner.saveWeatherCodeListener);
                owner.districtList.setIndicators(owner.districtFocusedIcon, (View)owner.provinceUpIcons.get(2), (View)owner.provinceDownIcons.get(2), (View)owner.provinceRightIcons.get(2));
                owner.districtAdapter = new WeatherAreaAdapter(owner.getContext(), owner.districts, 2);
                owner.districtList.bindAdapter(owner.districtAdapter, owner.districtIndex, 2);
                owner.districtList.setChosenCode(owner.districts, owner.weatherCode);
            }
        } else {
            // Another province starts at its first city and district. The districts lookup runs
            // only when its city list is non-empty.
            owner.cities = owner.weatherDataSource.getTownsByProvince(((Province)owner.provinces.get(index)).id);
            owner.districts = (owner.cities != null && !owner.cities.isEmpty())
                    ? owner.weatherDataSource.getCitiesByTown(((Town)owner.cities.get(0)).id) : null;
            if(owner.cities != null && !owner.cities.isEmpty()) {
                owner.cityList.setIndicators(owner.cityFocusedIcon, (View)owner.provinceUpIcons.get(1), (View)owner.provinceDownIcons.get(1), (View)owner.provinceRightIcons.get(1));
                owner.cityAdapter = new WeatherAreaAdapter(owner.getContext(), owner.cities, 1);
                owner.cityList.bindAdapter(owner.cityAdapter, 0, 1);
            }
            if(owner.districts != null && !owner.districts.isEmpty()) {
                owner.districtList.setSaveWeatherCode(owner.saveWeatherCodeListener);
                owner.districtList.setIndicators(owner.districtFocusedIcon, (View)owner.provinceUpIcons.get(2), (View)owner.provinceDownIcons.get(2), (View)owner.provinceRightIcons.get(2));
                owner.districtAdapter = new WeatherAreaAdapter(owner.getContext(), owner.districts, 2);
                owner.districtList.bindAdapter(owner.districtAdapter, 0, 2);
                owner.districtList.setChosenCode(owner.districts, owner.weatherCode);
            }
        }
        // Re-enables the left and right moves that WeatherView blocked when the province list
        // started to scroll. It runs even when neither column was rebound.
        owner.canNavigate = true;
    }
}
