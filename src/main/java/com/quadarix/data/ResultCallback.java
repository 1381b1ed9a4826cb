package com.quadarix.data;

import java.util.ArrayList;

/** Weather of one city: the name is the one the parser and the home screen use. */
public class ResultCallback {
	public String city, cityId;
	public ArrayList weathers;
}
