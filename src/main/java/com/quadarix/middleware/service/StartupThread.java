/*
 * Starts the service's background servers on its own thread. AgentManager gets the service config
 * and starts on port 12580 if not already running. When AgentConfig enables the local agent,
 * HttpAgent starts on 12581. A proxy task then starts on a further thread, and the device is
 * registered over JmDNS.
 */
package com.quadarix.middleware.service;

import com.quadarix.middleware.m3u8.HttpAgent;
import com.quadarix.middleware.config.AgentConfig;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.g.JmdnsRegistrar;
import com.quadarix.middleware.h.ProxyServerTask;
import com.quadarix.middleware.httpserver.AgentManager;

class StartupThread extends Thread {
    final MoreTVService service;

    StartupThread(MoreTVService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        // The config is passed even when the agent is already running, so a running agent also
        // receives the current settings.
        AgentManager.getInstance().setConfig(this.service.config);
        if (!AgentManager.getInstance().isRunning()) {
            Logger.log("MoreTVService", "Agent start");
            AgentManager.getInstance().start(12580);
        }
        if (AgentConfig.useLocalAgent && !HttpAgent.getInstance().isRunning()) {
            Logger.log("MoreTVService", "Agent start");
            HttpAgent.getInstance().start(12581);
        }
        new Thread(new ProxyServerTask(this.service.context)).start();
        Logger.log("jmdns", "startJmdns");
        new JmdnsRegistrar(this.service.context).register();
    }
}
