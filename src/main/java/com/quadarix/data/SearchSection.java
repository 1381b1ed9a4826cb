/*
 * A title paired with a raw list of undeclared element type.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class SearchSection {
	public String title;
	public ArrayList programs;
}
