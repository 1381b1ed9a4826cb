/*
 * Pairs a title with a raw list whose element type is undeclared.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class PersonGroup {
	public String title;
	public ArrayList persons;
}
