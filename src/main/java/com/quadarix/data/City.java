/*
 * Holds a city's id, its name and its weather id.
 */
package com.quadarix.data;

public class City {
	public String id, name, weatherId;
}
