/*
 * Four process-wide untyped lists in static fields that any code can read, fill or replace.
 */
package com.quadarix.data;

import java.util.ArrayList;
import java.util.List;

public class DataLists {
	public static List historyItems = new ArrayList();
	public static List collectItems = new ArrayList();
	public static List liveItems = new ArrayList();
	public static List otherItems = new ArrayList();
}
