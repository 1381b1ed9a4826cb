/*
 * Holds a history position: ids, seconds, progress, totals and flags.
 */
package com.quadarix.data;

public class HistoryRecord {
	public String sid, episodeSid, episode;
	public int second, totalSecond, type, progress, total;
	public boolean playOver, finished;
}
