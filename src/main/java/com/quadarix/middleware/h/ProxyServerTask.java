package com.quadarix.middleware.h;

import android.content.Context;

import com.quadarix.middleware.config.AgentConfig;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.m3u8.HttpAgent;

/**
 * Marks the local agent (12581) as started in the background when the service runs it, so that
 * the app's own StartupThread does not start it again.
 */
public class ProxyServerTask implements Runnable {
    private final Context context;

    public ProxyServerTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        AgentConfig.backgroundStarted = HttpAgent.getInstance().isRunning();
        Logger.log("ProxyServerTask", "agent in background: " + AgentConfig.backgroundStarted);
    }
}
