/*
 * Runs as a sticky Android service that passes each start command's id to its event listener. On
 * destroy it stops the httpserver AgentManager. Startup work runs once, through init, on a
 * StartupThread.
 */
package com.quadarix.middleware.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quadarix.middleware.DeviceInfoSource;
import com.quadarix.middleware.httpserver.AgentManager;
import com.quadarix.middleware.util.DefaultDeviceInfo;

/**
 * Background service: its first start runs StartupThread (phone-control server on 12580, local
 * agent on 12581, proxy task, mDNS advertisement).
 */
public class MoreTVService extends Service {
    DeviceInfoSource config = new DefaultDeviceInfo();
    Context context = null;
    final ServiceEventListener listener = new ServiceEventAdapter(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        listener.onEvent(startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AgentManager.getInstance().stop();
        super.onDestroy();
    }

    /**
     * context doubles as the started flag: it is set before the thread starts, so only the first
     * call starts StartupThread.
     */
    void init() {
        if (context != null)
            return;
        context = getApplicationContext();
        new StartupThread(this, "MoreTVService").start();
    }
}
