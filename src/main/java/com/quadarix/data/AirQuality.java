/*
 * Holds an air-quality reading: the aqi number with quality and color text.
 */
package com.quadarix.data;

public class AirQuality {
	public int aqi;
	public String quality, color;
}
