/*
 * Receives the weather code that the district list saves and brings WeatherView's city and
 * district data and indices in line with it. It only updates fields and binds no adapters.
 */
package com.quadarix.baseView;

import com.quadarix.data.Town;
import com.quadarix.data.Province;

class WeatherCodeSaveListener implements WeatherCodeCallback {
    final WeatherView owner;

    WeatherCodeSaveListener(WeatherView weatherview) {
        owner = weatherview;
    }

    @Override
    public void onWeatherCodeSaved(String weatherCode) {
        owner.weatherCode = weatherCode;
        if(!"".equals(owner.weatherCode)) {
            // Example: a city id of 010203 gives province id 01 and town id 0102. An id that is
            // not found leaves index 0, the indexOf helpers' fallback.
            String code = owner.weatherDataSource.getCityByWeatherId(owner.weatherCode).id;
            owner.cities = owner.weatherDataSource.getTownsByProvince(code.substring(0, 2));
            owner.districts = owner.weatherDataSource.getCitiesByTown(code.substring(0, 4));
            if(owner.provinces != null && !owner.provinces.isEmpty())
                owner.provinceIndex = owner.indexOfProvince(owner.provinces, code.substring(0, 2));
            if(owner.cities != null && !owner.cities.isEmpty())
                owner.cityIndex = owner.indexOfCity(owner.cities, code.substring(0, 4));
            if(owner.districts != null && !owner.districts.isEmpty())
                owner.districtIndex = owner.indexOfDistrict(owner.districts, code);
        } else {
            // An empty code falls back to the first province and that province's first town.
            owner.cities = owner.weatherDataSource.getTownsByProvince(((Province)owner.provinces.get(0)).id);
            owner.districts = owner.weatherDataSource.getCitiesByTown(((Town)owner.cities.get(0)).id);
        }
    }
}
