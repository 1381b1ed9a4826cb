/*
 * Holds int counters and percentages for praise and tread counts.
 */
package com.quadarix.data;

public class ExtendInfo {
	public int praiseTimes, treadTimes, treadPercent, topPercent;
}
