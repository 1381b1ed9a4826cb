/*
 * Holds one proxied item's state: URLs, type (0 playlist, 2 segment), parsed playlist and refresh
 * time, and, per mode, the shared segment list with start time and length.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.m3u82.M3u8Document;

public class M3u8Task
{
	final M3u8Processer processer;
	public String url;
	public String redirectUrl;
	public int type;
	M3u8Document playlist;
	long lastUpdate;
	M3u8TsList tsList;
	LiveTsList liveTsList;
	public int id;
	public double offset;
	public double duration;
	public int mode;

	public M3u8Task(M3u8Processer processer)
	{
		this.processer = processer;
		this.id = -1;
		this.url = "";
		this.redirectUrl = "";
		this.type = -1;
		this.playlist = null;
		this.lastUpdate = -1L;
		this.tsList = null;
		this.liveTsList = null;
		this.offset = 0;
		this.duration = 0;
		this.mode = 0;
	}
}
