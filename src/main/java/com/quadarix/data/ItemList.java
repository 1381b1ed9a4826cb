/*
 * Wraps an untyped list of items in a single public field.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class ItemList {
	
	public ArrayList items;
}
