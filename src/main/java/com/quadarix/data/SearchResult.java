/*
 * Raw list of sections, one PersonGroup and an isEmpty flag that defaults to false.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class SearchResult {
	public ArrayList sections;
	public PersonGroup personGroup;
	public boolean isEmpty;
}
