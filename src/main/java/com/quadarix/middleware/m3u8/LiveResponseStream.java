/*
 * Adapts a LiveTsList to the InputStream a response body needs by forwarding the array read and
 * available to it while it is attached; close detaches it.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.log.Logger;

import java.io.InputStream;

/**
 * Response body over a LiveTsList; after close, read and available return -1. Closing does not
 * close the SingleFileBuffer.
 */
public class LiveResponseStream extends InputStream
{
	private LiveTsList liveTs = null;
	final LiveTsList owner;
	
	public LiveResponseStream(LiveTsList owner, LiveTsList list)
	{
		this.owner = owner;
		this.liveTs = list;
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
		// The stream's lock is held through the whole delegated read, so a concurrent close waits
		// until that read has left the list.
		synchronized(this)
		{
			if(liveTs != null)
				readed = liveTs.readBuffer(buffer, offset, size);
		}
		
		return readed;
	}
	
	@Override
	public int available() 
	{
		int i = -1;
		synchronized(this)
		{
			if(liveTs != null)
				i = liveTs.available();
		}
		return i;
	}
	
	@Override
	public void close()
	{
		Logger.log("ReponseStream", this + "close");
		
		synchronized(this)
		{
			liveTs = null;
		}
		
		Logger.log("ReponseStream", this + "close end");
	}
}
