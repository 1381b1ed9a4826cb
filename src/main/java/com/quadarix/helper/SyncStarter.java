/*
 * Runnable that restarts a TimeServer time sync, posted for delayed retries.
 */
package com.quadarix.helper;

class SyncStarter implements Runnable {
    final TimeServer server;


    SyncStarter(TimeServer timeserver) {
        server = timeserver;
    }

    @Override
    public void run() {
        server.startSync();
    }
}
