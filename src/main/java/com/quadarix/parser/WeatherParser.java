/*
 * Parses one of several weather-related responses, chosen by the request type set beforehand, into
 * objects reused across runs: a three-day local forecast, a one-day forecast for another city, a
 * weather code that also seeds app settings, or an air quality reading with a display color.
 * Success reports state 2 and any JSON error reports 1.
 */
package com.quadarix.parser;

import com.quadarix.data.AirQuality;
import com.quadarix.data.BaseParser;
import com.quadarix.data.DailyWeather;
import com.quadarix.data.ResultCallback;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser extends BaseParser
{
	private static WeatherParser instance = null;
	
	private String tag = "WeatherParser";
	
	private ResultCallback localWeather = new ResultCallback();
	private ResultCallback otherWeather = new ResultCallback();
	private AirQuality airQuality = new AirQuality();
	
	private String weatherCode;
	
	/**
	 * Values other than 0, 1, 2 and 4, such as 3, parse nothing beyond the root object yet still
	 * report state 2.
	 */
	private int requestType = 0;	//0:local weather 1:weather code 2:other city weather 4:air quality
	
	public static WeatherParser getInstance()
	{
		if(instance == null)
			instance = new WeatherParser();
		
		return instance;
	}
	
	public WeatherParser()
	{
		localWeather.weathers = new ArrayList();
		otherWeather.weathers = new ArrayList();
	}
	
	public ResultCallback getWeather(boolean local)
	{
		if(local)
			return localWeather;
		
		return otherWeather;
	}
	
	public void setRequestType(int type)
	{
		this.requestType = type;
	}
	
	public String getWeatherCode()
	{
		return this.weatherCode;
	}
	
	public AirQuality getAirQuality()
	{
		return airQuality;
	}
	
	public void run()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			
			if(requestType == 0)
			{
				JSONObject result = in.getJSONObject("weatherinfo");
				localWeather.city = result.getString("city");
				localWeather.cityId = result.getString("cityid");
				localWeather.weathers.clear();
				for(int i = 0; i < 3; i ++)
				{
					DailyWeather weather = new DailyWeather();
					weather.weather = result.getString("weather"+(i+1));
					weather.temp = result.getString("temp"+(i+1));
					weather.wind = result.getString("wind"+(i+1));
					
					// The icon prefers the even key and falls back to the odd one when it is 99:
					// for the second day i is 1, so img4 is read and img3 replaces it if img4 is
					// 99.
					weather.icon = result.getInt("img"+((i * 2) + 2));
					if (weather.icon == 99)
						weather.icon = result.getInt("img"+((i * 2) + 1));
					
					localWeather.weathers.add(weather);
					LogReporter.logInfo(tag, "weather"+(i+1)+":"+weather.weather);
				}
			}
			else if(requestType == 2)
			{
				JSONObject result = in.getJSONObject("weatherinfo");
				otherWeather.city = result.getString("city");
				otherWeather.cityId = result.getString("cityid");
				otherWeather.weathers.clear();
				DailyWeather weather = new DailyWeather();
				weather.weather = result.getString("weather1");
				weather.temp = result.getString("temp1");
				weather.wind = result.getString("wind1");
				// The other-city forecast keeps only the first day and takes its icon from img1
				// with no fallback.
				weather.icon = result.getInt("img1");
				otherWeather.weathers.add(weather);
				
				LogReporter.logInfo(tag, "otherweather:"+weather.weather);
			}
			else if(requestType == 1)
			{
				JSONObject result = in.getJSONObject("response");
				// Returning here avoids the shared success report at the end of run.
				if(result.getInt("status") < 0)
				{
					notifyState(1);
					return;
				}
				this.weatherCode = result.getString("weatherCode");
				// The city code is only seeded when none is stored, so an existing choice is kept;
				// areaCode and ispCode are written only when present.
				if (AppSettings.getInstance().getCityCode().length() == 0) {
					AppSettings.getInstance().setCityCode(this.weatherCode);
				}
				if (result.has("areaCode"))
					AppSettings.getInstance().setAreaCode(result.getString("areaCode"));
				if (result.has("ispCode"))
					AppSettings.getInstance().setNetworkIsp(result.getString("ispCode"));
				
				// areaStr is required here, so a response without it throws after settings are
				// written and reports 1.
				LogReporter.logInfo(tag, "weatherCode:"+weatherCode+" area:"+result.getString("areaStr"));
			}
			else if(requestType == 4)
			{
				airQuality.aqi = in.optInt("aqi");
				airQuality.quality = in.optString("quality");
				LogReporter.logInfo(tag, airQuality.aqi +" "+airQuality.quality);
				// Each known quality label sets its own color; any other label, including the
				// empty string from a missing quality, keeps the color from an earlier reading.
				if(airQuality.quality.equals("优"))
					airQuality.color = "#508018";
				else if(airQuality.quality.equals("良"))
					airQuality.color = "#877c0f";
				else if(airQuality.quality.equals("轻度污染"))
					airQuality.color = "#a15815";
				else if(airQuality.quality.equals("中度污染"))
					airQuality.color = "#b43f2d";
				else if(airQuality.quality.equals("重度污染"))
					airQuality.color = "#5c295c";
				else if(airQuality.quality.equals("严重污染"))
					airQuality.color = "#642514";
				
				LogReporter.logInfo(tag, "weatherPM:"+airQuality.aqi+" quality:"+airQuality.quality);
			}
			
			notifyState(2);
		}
		catch(JSONException ex)
		{
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}
}
