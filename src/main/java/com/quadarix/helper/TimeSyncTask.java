/*
 * Runnable that hands its string to syncTime on the TimeServer singleton.
 */
package com.quadarix.helper;

class TimeSyncTask implements Runnable {

    private String url;

    public TimeSyncTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        TimeServer.instance.syncTime(url);
    }
}
