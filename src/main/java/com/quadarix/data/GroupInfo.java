/*
 * A named group holding an untyped list of items.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class GroupInfo {
	public String name;
	public ArrayList items;
}
