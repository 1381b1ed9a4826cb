/*
 * Builds one line of text from two parts that arrive separately: the city with today's weather and
 * temperature, then the air quality. Each setter keeps its own part and reprints both, so either
 * may arrive first.
 */
package com.quadarix.comic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadarix.data.AirQuality;
import com.quadarix.data.DailyWeather;
import com.quadarix.data.ResultCallback;

/**
 * The home page's weather header: the city with today's weather, then the air quality.
 */
public class HomeWeatherView extends TextView {
	private String weatherText = "";
	private String airText = "";

	public HomeWeatherView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWeather(ResultCallback weather) {
		// Null or empty results leave the text as it was; only the first entry, today, is shown.
		if (weather != null && weather.weathers != null && weather.weathers.size() > 0) {
			DailyWeather today = (DailyWeather) weather.weathers.get(0);
			weatherText = weather.city + "  " + today.weather + "  " + today.temp;
			setText(weatherText + airText);
		}
	}

	public void setWeather(AirQuality air) {
		if (air != null && air.quality != null) {
			airText = "  空气" + air.quality + " " + air.aqi;
			setText(weatherText + airText);
		}
	}
}
