/*
 * Serves segments of a live playlist. process closes the old stream and buffer, finds the entry
 * for the item id, and opens a fresh SingleFileBuffer on the entry's URL. It returns that buffer's
 * response with a new TsResponseStream as the body, whose reads reach the buffer through
 * readBuffer. stop also closes any buffer still held by an entry and empties the list.
 */
package com.quadarix.middleware.m3u8;

import android.os.Message;

import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.log.Logger;

import java.util.ArrayList;

/**
 * Serves one segment at a time. Starting a new one closes the previous response stream and buffer,
 * so only currentEntry holds an open SingleFileBuffer. Entries are found by item id.
 */
public class M3u8TsList implements MessageListener
{
	ArrayList entries = new ArrayList();
	TsEntry currentEntry = null;
	TsResponseStream stream = null;
	Callback callback = null;

	/**
	 * Returns -1 when nothing is being served.
	 */
	int readBuffer(byte[] buffer, int offset, int size)
	{
		if ((currentEntry != null) && (currentEntry.buffer != null))
		{
			return currentEntry.buffer.read(buffer, offset, size);
		}

		return -1;
	}

	/**
	 * Linear search returning the first entry with the id, or -1.
	 */
	private int indexOf(int id)
	{
		int count = entries.size();
		int index = -1;

		for (int i = 0; i < count; i++)
		{
			TsEntry m3u8Ts = (TsEntry)entries.get(i);

			if (m3u8Ts.getId() == id)
			{
				index = i;
				break;
			}
		}

		return index;
	}

	private void stopStream()
	{
		Logger.log("M3u8TSList","StopCurStream =======>");
		if(stream != null)
		{
			stream.close();
			stream = null;
		}
		Logger.log("M3u8TSList","StopCurStream end =======>");
	}
	
	private void stopBuffer()
	{
		Logger.log("M3u8TSList","StopBuffer =======>");
		if(currentEntry != null && currentEntry.buffer != null)
		{
			currentEntry.buffer.close();
			currentEntry.buffer = null;
		}
		currentEntry = null;
		Logger.log("M3u8TSList","StopBuffer end=======>");
	}

	final int available()
	{
		return (currentEntry != null) && (currentEntry.buffer != null) ? currentEntry.buffer.available() : 0;
	}

	public HttpResponse process(int id, long offset, Callback callback)
	{
		Logger.log("M3u8TSList","Process =======>");
		HttpResponse ret = null;

		this.callback = callback;
		
		// The stream is detached before the buffer is closed; TsResponseStream holds its lock
		// through a read, so a read in progress finishes first.
		stopStream();
		
		stopBuffer();

		int tsIndex = indexOf(id);
		if (tsIndex != -1)
		{
			currentEntry = (TsEntry)entries.get(tsIndex);
			currentEntry.buffer = new SingleFileBuffer();
			
			currentEntry.buffer.setListenerAndBuffer(this,
					4194304L);

			ret = currentEntry.buffer.open(0,
					currentEntry.url, 0);
			// On a null response the new buffer stays in currentEntry until the next process or
			// stop closes it.
			if (ret != null)
			{
				stream = new TsResponseStream(this, this);
				ret.setBody(stream);	
			}
			else
			{
				Logger.log("M3u8TSList","Process =======>ret == null");
			}
		}
		else
		{
			Logger.log("M3u8TSList","Process err=======>bad id: " + id);
		}
		Logger.log("M3u8TSList","Process end=======>");
		return ret;
	}

	public void stop()
	{
		Logger.log("M3u8TSList","Stop =======>");
		stopStream();
		stopBuffer();
		int count = this.entries.size();
		// Only currentEntry gets a buffer in process, so this loop just closes any that were left
		// on other entries.
		for (int i = 0; i < count; i++)
		{
			TsEntry m3u8Ts = (TsEntry)this.entries.get(i);
			if (m3u8Ts.buffer != null)
			{
				m3u8Ts.buffer.close();
				m3u8Ts.buffer = null;
			}
		}
		this.entries.clear();
		Logger.log("M3u8TSList","Stop end=======>");
	}

	public void setBuffering(int bufferType)
	{

	}

	/**
	 * Duplicate ids are kept; indexOf returns the first one added.
	 */
	public void addEntry(String url, int id)
	{
		TsEntry m3u8Ts = new TsEntry(this);
		m3u8Ts.set(id, url);
		this.entries.add(m3u8Ts);
	}

	@Override
	public void onMessage(Message msg)
	{
	}
}
