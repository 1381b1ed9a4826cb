/*
 * Daemon loop that advances TimeServer's clock by the wall time elapsed since the previous pass
 * and triggers change notifications.
 */
package com.quadarix.helper;

class TimeTicker implements Runnable {
    final TimeServer server;


    TimeTicker(TimeServer timeserver) {
        server = timeserver;
    }

    @Override
    public void run() {
        long lastWallTime = System.currentTimeMillis();
        do {

            try {
                long serverTime = server.currentTimeMillis;
                Thread.sleep(500L);
                long now = System.currentTimeMillis();
                // advance only if no sync replaced the time meanwhile
                if (serverTime == server.currentTimeMillis) {
                    server.currentTimeMillis = serverTime + (now - lastWallTime);
                    server.compareAndNotify(serverTime, server.currentTimeMillis);
                }
                // Example: server time T with 503 ms elapsed becomes T+503; on a skipped pass
                // lastWallTime still moves to now, so the skipped interval is never added later.
                lastWallTime = now;
            } catch (Exception exception) { 
            }
        } while (true);
    }
}
