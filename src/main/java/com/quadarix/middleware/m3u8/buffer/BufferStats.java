package com.quadarix.middleware.m3u8.buffer;

/**
 * Counters of one SingleFileBuffer. Speeds are in KiB/s, progress is the buffer fill in percent
 * and bufferedTime counts out of 10800.
 */
public class BufferStats {
	public long numReaded = 0;
	public long numDown = 0;
	public boolean downEnd = false;
	public double downSpeed = 0;
	public double readSpeed = 0;
	public double progress = 0;
	public double bufferedTime = 0;
}
