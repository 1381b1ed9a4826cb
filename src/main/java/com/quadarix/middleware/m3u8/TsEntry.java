/*
 * Links an item id and segment URL to the buffer M3u8TsList opens while serving it.
 */
package com.quadarix.middleware.m3u8;

public class TsEntry
{
	int id;
	String url;
	SingleFileBuffer buffer;
	final M3u8TsList owner;

	public TsEntry(M3u8TsList list)
	{
		this.owner = list;
		this.id = -1;
		this.url = "";
		this.buffer = null;
	}

	public int getId()
	{
		return this.id;
	}

	public void set(int id, String url)
	{
		this.id = id;
		this.url = url;
	}
}
