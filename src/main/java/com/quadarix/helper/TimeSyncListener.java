/*
 * Reacts to the time-sync request. State 2 starts a TimeSyncTask on a new thread; any other state
 * reposts syncRunnable 10 seconds later while retryCount is below 6.
 */
package com.quadarix.helper;

class TimeSyncListener implements StateChangeListener {
    final TimeServer server;


    TimeSyncListener(TimeServer timeserver) {
        server = timeserver;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            (new Thread(new TimeSyncTask(RequestHelper.getInstance(server.context).getCurrentChannel()))).start();
        } else if (server.retryCount < 6)
        {
            server.retryCount++;
            server.handler.postDelayed(server.syncRunnable, 10000L);
            return;
        }
    }
}
