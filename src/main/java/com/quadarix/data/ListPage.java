/*
 * Holds two int page numbers and a raw item list; all start at zero or null.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class ListPage {
	public int pageIndex, currentPage;
	public ArrayList items;
}
