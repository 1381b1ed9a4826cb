package com.quadarix.helper;

import android.content.Context;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.DelayedRunner;
import com.quadarix.data.TimerListener;

import java.util.ArrayList;

/**
 * Keeps the set of registered activities and starts message loads. All static entry points act on
 * the single instance made by init.
 */
public class MessageNotifier {

	private static MessageNotifier instance = null;
	
	private boolean started = false;
	// Messages are fetched again every ten minutes while the app runs.
	private static final int RELOAD_PERIOD = 10 * 60 * 1000;
	
	ArrayList activities = new ArrayList();
    
	Context context;
	Runnable pollTask = new MessageSyncTask(this);
	private TimerListener reloadListener = new ReloadCallback(this);
	private DelayedRunner store;
	private MessageNotifier(Context c)
	{
		context = c;
		store = new DelayedRunner();
	}

	private void release() {
		store.cancel();
		this.started = false;
    	this.context = null;
	}
	
        
	
	public static void shutdown()
	{
		
		instance.release();
		
	}
	
	/**
	 * Only the first call's Context is kept. Later calls do nothing while an instance is active;
	 * after shutdown the next call's Context is kept.
	 */
	public static void init(Context c)
	{
		if(instance==null)
			instance = new MessageNotifier(c);
		else if(instance.context==null)
			instance.context = c;
	}
	
	/**
	 * init must have run first, since instance is dereferenced without a null check. The first
	 * page registered starts the message polling.
	 */
	public static void register(BaseActivity baseActivity)
	{
		instance.updateActivities(true,baseActivity);
		if(!instance.started)
		{
			instance.started = true;
			instance.store.start(RELOAD_PERIOD, instance.reloadListener);
		}
	}
	
	
	/**
	 * Keeps activities free of duplicates. Adding one already present, or removing one that is
	 * absent, changes nothing.
	 */
	private void updateActivities(boolean add,BaseActivity baseActivity)
	{
		if(add)
		{
			if(!activities.contains(baseActivity))
			{
				
				activities.add(baseActivity);
			}
		}
		else
		{
			if(activities.contains(baseActivity))
			{
						
				activities.remove(baseActivity);
					
			}
		}
		
	}
	

	/**
	 * The result arrives in MessageLoadListener, which reads the list back from RequestHelper.
	 */
	final void loadMessages() {
		RequestHelper.getInstance(this.context).requestMessages(new MessageLoadListener(this));
		
	}
	public static void unregister(BaseActivity baseActivity)
	{
	    instance.updateActivities(false,baseActivity);
	}
	
	
}
