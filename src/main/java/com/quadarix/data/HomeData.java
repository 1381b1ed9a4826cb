/*
 * Holds one home section: its code, title, type and an untyped items list.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class HomeData {
	public String code, title;
	public int type;
	public ArrayList items;
}
