/*
 * Holds one day's weather text, temperature and wind, plus an int icon.
 */
package com.quadarix.data;

public class DailyWeather {
	public String weather, temp, wind;
	public int icon;
}
