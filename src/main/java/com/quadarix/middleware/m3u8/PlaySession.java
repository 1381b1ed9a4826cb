/*
 * handle, setBuffering and close wrap their arguments in PlayAction, BufferingAction and
 * StopAction. Each is added to commands under this object's lock, with a notify to the worker
 * thread. The worker takes actions one by one and runs execute outside the lock. running gates new
 * actions and keeps the loop alive. executing is true while an action runs, during which enqueue
 * refuses async actions.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.server.Request;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.http.HttpDownload;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Runs every action for one playback on a single worker thread, in arrival order, so the handler
 * never sees two at once. handle blocks its caller until its action is done. close and
 * setBuffering return at once.
 */
public class PlaySession implements Runnable
{
    /**
     * Set to this before the worker starts; handle, close and setBuffering read running through
     * it.
     */
    PlaySession self = null;
    String name; 
    RequestHandler processor;

    private volatile boolean running;
    volatile boolean executing;

    LinkedList commands;

    /**
     * Waits up to 30 × 10 ms = 300 ms for the worker to set running. Until it does, handle and
     * setBuffering queue nothing.
     */
    public PlaySession()
    {
        self = null;
        this.name = "";
        this.processor = null;

        this.running = false;
        this.executing = false;
        this.commands = new LinkedList();

        self = this;
        Thread t = new Thread(this, "PlaySession_CmdQueue_" + hashCode());
        t.start();
        if(!this.running)
        {
			synchronized (this)
			{
				for (int i = 0; i < 30; i++)
				{
					try
					{
						wait(10);
						if (this.running)
							break;
					} catch (InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
				}
			}
        }
    }
    
    /**
     * Reads up to 16 bytes from the URL: 0 if they begin with #EXTM3U, 1 if at least 7 bytes came
     * but they do not, -1 for fewer bytes or a connection error. createProcessor turns 0 and 1
     * into handlers, and any other type, -1 included, into null.
     */
    int resolveType(String playurl)
    {
		HttpDownload download = new HttpDownload(playurl);
		int type = 0;
		try
		{
			download.open(0);

			byte[] head = new byte[16];
			int count = download.read(head, 0, head.length);
			if (count >= 7)
				type = new String(head).startsWith("#EXTM3U") ? 0 : 1;
			else
				type = -1;
		} catch(IOException e)
		{
			Logger.log("PlaySession","getSessionType Error: Connect Fail!");
			type = -1;
			e.printStackTrace();
		} finally
		{
			download.close();
		}
		
		return type;
    }
    
    public static RequestHandler createProcessor(int type)
    {
    	 RequestHandler processor = null;
    	 if(0 == type)
    	 {
    	     Logger.log("PlaySession","CreateProcesser======================= M3u8Processer");
             processor = new M3u8Processer();
    	 }
    	 else if(1 == type)
    	 {
             Logger.log("PlaySession","CreateProcesser======================= SingleFileProcesser");
             processor = new SingleFileProcessor();
    	 }
        
         return processor;
    }

    private boolean enqueue(Action action)
    {
        synchronized (this)
        {
            if (this.running)
            {
                // Sync actions are queued whenever running; async ones only while nothing
                // executes, else refused with false. Nothing is queued once running is false.
                if (!action.isAsync())
                {
                    this.commands.add(action);
                    notify();
                    return true;
                }

                if (!this.executing)
                {
                    this.commands.add(action);
                    notify();
                    return true;
                }
            }
        }
        Logger.log("PlaySession","=======>addCommand fail! ");
        return false;
    }

    private void awaitCommand(Action c)
    {
        Logger.log("PlaySession","waitCommand =======>c :" + c);
        synchronized (c)
        {
            try
            {
                // isDone is checked under the action's own monitor, the one wait uses, so waking
                // relies on the action notifying that monitor when done. An interrupt ends the
                // wait early.
                if (!c.isDone())
               	 c.wait();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        Logger.log("PlaySession","waitCommand end=======>c :" + c);
    }

    public HttpResponse handle(Request r, Callback callback)
    {
        Logger.log("PlaySession","Process " + this + "=======>");
        HttpResponse ret = null;
		Action action = null;
		synchronized (this)
		{
			if (self.running)
			{
				action = new PlayAction(this);
				action.setParams(r, callback);

				if (!enqueue(action))
					action = null;
			}
		}
        // A null action here means the session was not running or enqueue refused it, and handle
        // returns null.
        if (action != null)
        {
            awaitCommand(action);
            ret = (HttpResponse)action.getResult();
        }
		
        Logger.log("PlaySession","Process " + this + " end =======>");
		return ret;
    }

    public void close()
    {
        Logger.log("PlaySession","StopAction =======>");
		synchronized (this)
		{
	        // The StopAction is queued before running is cleared, because enqueue refuses
	        // everything once running is false.
	        enqueue(new StopAction(this));
			self.running = false;
		}
    }

    public void setBuffering(int bufferType, int progress)
    {
		synchronized (this)
		{
			if(self.running)
			{
				Action action = new BufferingAction(this);
				action.setParams(bufferType, progress);
				this.enqueue(action);
			}
		}
    }

    public void init(String name, String url)
    {
        Logger.log("PlaySession","Init " + hashCode() + "=======>");
        this.name = name;
    }

    @Override
    public void run()
    {
        Logger.log("PlaySession","PlaySession_CmdQueue_" + hashCode() + " Start");
        synchronized (this)
        {
            // Setting running and notifying ends the constructor's wait.
            this.running = true;
            notify();
        }

        // After close clears running, the loop still drains queued actions, the StopAction
        // included, before the thread ends.
        while (this.running || !this.commands.isEmpty())
        {
            Action task = null;
            synchronized (this)
            {
                if (!this.commands.isEmpty())
                    task = (Action)this.commands.removeFirst();
            }
            if (task != null)
            {
                try
                {
                    this.executing = true;
                    task.execute();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    this.executing = false;
                }
            }
            else
            {
				synchronized (this)
				{
					try
					{
						// Rechecked under the lock so an action queued after the empty poll is not
						// slept through.
						if (this.commands.isEmpty() && this.running)
						{
							wait();
						}
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
            }
                
        }

        Logger.log("PlaySession","PlaySession_CmdQueue_" + hashCode() + " End");
    }
}
