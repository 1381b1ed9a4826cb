/*
 * Exposes an M3u8TsList as an InputStream response body, forwarding the array read and available
 * to it until close detaches it.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.log.Logger;

import java.io.InputStream;

public class TsResponseStream extends InputStream
{
	private M3u8TsList list = null;
	final M3u8TsList owner;

	public TsResponseStream(M3u8TsList owner, M3u8TsList list)
	{
		this.owner = owner;
		this.list = list;
	}

	@Override
	public int read()
	{
		return 0;
	}
	
	@Override
	public int read(byte[] buffer, int offset, int size)
	{
		int readed = -1;
		// The lock is held through the delegated read, so close waits until that read returns.
		synchronized(this)
		{
			if(list != null)
				readed = list.readBuffer(buffer, offset, size);
		}
		
		return readed;
	}
	
	@Override
	public int available() 
	{
		int i = -1;
		synchronized(this)
		{
			if(list != null)
				i = list.available();
		}
		return i;
	}
	
	@Override
	public void close()
	{
		Logger.log("ReponseStream", this + "close");
		
		synchronized(this)
		{
			list = null;
		}
		
		Logger.log("ReponseStream", this + "close end");
	}
}
