/*
 * Serves one segment of a mode-1 playlist from the HttpWork that WorkManager already holds for its
 * URL, and turns the buffer's progress messages into whole-playlist progress. process closes the
 * previous LiveResponseStream and resets the previous work. It then gives the found work the
 * requested offset, activates it and waits for its header. The work's session buffer then backs a
 * new LiveResponseStream set as the body, with this list as the buffer's listener. onMessage
 * passes messages to the callback only while buffering is on.
 */
package com.quadarix.middleware.m3u8;

import android.os.Message;

import com.quadarix.middleware.m3u8.work.HttpWork;
import com.quadarix.middleware.m3u8.work.WorkManager;
import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.log.Logger;

public class LiveTsList implements MessageListener
{
	LiveResponseStream stream = null;
	SingleFileBuffer buffer = null;
	Callback callback = null;
	HttpWork work = null;
	/**
	 * totalDuration covers the whole playlist; offset and duration are the current segment's start
	 * time and length, set by process from its task.
	 */
	double totalDuration = 0;
	double duration = 0;
	double offset = 0;
	boolean buffering = false;
	double progress = 0;

	final int readBuffer(byte[] buffer, int offset, int size)
	{
		if ((this.buffer != null))
		{
			return this.buffer.read(buffer, offset, size);
		}
		return -1;
	}

	private void stopCurrentStream()
	{
		Logger.log("M3u8TSList1","StopCurStream =======>");
		if(stream != null)
		{
			stream.close();
			stream = null;
			buffer.setListener(null);
			buffer = null;
		}
		Logger.log("M3u8TSList1","StopCurStream end =======>");
	}

	final int available()
	{
		return buffer != null ? buffer.available() : 0;
	}

	public HttpResponse process(WorkManager workManager, String url, long offset, double currOffset, double duration, Callback callback)
	{
		Logger.log("M3u8TSList1","Process =======>" + duration + "," + url);
		HttpResponse ret = null;

		this.duration = duration;
		this.offset = currOffset;
		this.callback = callback;
		
		stopCurrentStream();

		HttpWork task = (HttpWork)workManager.findWork(url);
		if(task != null)
		{
			if(this.work != null)
			{
				work.reset();
				if(buffer != null)
					buffer.setListener(null);
			}
			
			task.setOffset(offset);
			workManager.activate(task);
			
			work = task;
			// A null header leaves buffer and stream null, so process returns null and reads
			// through this list return -1.
			ret = task.waitForHeader();
			
			if(ret != null)
			{
				buffer = task.getSession();
				buffer.setListener(this);
				stream = new LiveResponseStream(this, this);
				ret.setBody(stream);	
			}
			else
			{
				Logger.log("M3u8TSList1","Process =======>ret == null");
			}
		}
		else
		{
			Logger.log("M3u8TSList1","getTask null=======>");
		}
	
		Logger.log("M3u8TSList1","Process end=======>");
		return ret;
	}

	public void stop()
	{
		Logger.log("M3u8TSList1","Stop =======>");
		stopCurrentStream();
		Logger.log("M3u8TSList1","Stop end=======>");
	}

	public void setTotalDuration(double duration)
	{
		this.totalDuration = duration;
	}
	
	public void setBuffering(int bufferType)
	{
		Logger.log("M3u8TSList1","Buffeing =======>" + bufferType);
		// Only type 1 turns buffering on; any other value, such as the 2 that M3u8Processer.stop
		// passes, turns it off and stops forwarding.
		this.buffering = bufferType == 1;
		
		if(this.buffering && this.progress > 0)
		{
			// Once buffering starts with progress already known, a 1028 message with arg2 -1 goes
			// through onMessage so the callback gets the stored progress at once without
			// recomputing it.
			Message msg = new Message();
			msg.what = 1028;
			msg.arg1 = (int)this.progress;
			msg.arg2 = -1;
			this.onMessage(msg);
		}
		
		Logger.log("M3u8TSList1","Buffeing end=======>" + this.buffering);
	}
	@Override
	public void onMessage(Message msg)
	{
		if(msg.what == 1028)
		{
			// With arg2 not -1, progress = offset + arg2 × duration / 10800; e.g. offset 20,
			// duration 10, arg2 5400 gives 25. arg1 then carries that progress and arg2 the total
			// duration, both truncated to int.
			if(msg.arg2 != -1)
			{
				this.progress = offset + (msg.arg2 * duration / 10800);//加上当前块的播放进度
			}
			msg.arg1 = (int)this.progress;
			msg.arg2 = (int)totalDuration;
		}
		
		if(this.callback != null && this.buffering)
		{
			this.callback.onMessage(msg);
		}
	}
}
