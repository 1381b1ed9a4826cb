/*
 * Holds a series title, its sid and an untyped list of channels.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class SeriesInfo {

	public String title;
	public String sid;
	public ArrayList channels;
}
