/*
 * Background startup work: initializes AgentManager with the core context, creates the LocalTimer
 * instance, and may start the local HTTP agent.
 */
package com.quadarix.middleware;

import android.util.Log;

import com.quadarix.middleware.config.AgentConfig;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.util.LocalTimer;
import com.quadarix.middleware.m3u8.HttpAgent;
import com.quadarix.middleware.urlAgent.AgentManager;

class StartupThread extends Thread
{
	StartupThread(String name)
	{
		super(name);
	}
	
	@Override
	public void run()
	{
		AgentManager.getInstance().init(Core.mContext);
		LocalTimer.getInstance();
		
		// 启动服务
		if (!AgentConfig.backgroundStarted 
				&& AgentConfig.useLocalAgent) 
		{			
			// Reached only when the service was not started in the background and the local agent
			// is enabled; the agent is then started on port 12581 unless it is already running.
			Log.i("Core", "server not start background & use local agent" );
			// 启动 local agent
			if (!HttpAgent.getInstance().isRunning()) {
				Logger.log("Core", "Agent start");
				HttpAgent.getInstance().start(12581);
			}
		}
	}
}
