/*
 * A Work that downloads one URL from a byte offset into a SingleFileBuffer. start or reset must
 * run before the work executes, because it creates the session that doWork, stop and isFinished
 * dereference. doWork opens the connection and marks the header as received when a response
 * arrives. It then runs the buffer's download loop on the calling thread, while another thread can
 * block in waitForHeader until the header arrives.
 */
package com.quadarix.middleware.m3u8.work;

import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.m3u8.SingleFileBuffer;

public class HttpWork extends Work {

    SingleFileBuffer session;
    String url;
    long offset;
    HttpResponse response;
    boolean headerReceived;
    boolean finished;

    public HttpWork(){
        session = null;
        url = "";
        offset = 0;
        response = null;
        headerReceived = false;
        finished = false;
    }

    public void doWork(){
        Logger.log("HttpTask", "doWork ======>");

        // Caps the buffer at 4 MiB (1024 * 1024 * 4 = 4,194,304 bytes).
        session.setMaxBuffer(1024 * 1024 * 4);
        response = session.open(1, url, offset);
        if (response != null) {
            headerReceived = true;
            session.downloadLoop();
        }else{
            session.close();
        }

        // Set whether or not the download succeeded. isFinished also requires no session error and a
        // download that reached its end.
        finished = true;
        Logger.log("HttpTask", "doWork end ======>");

    }

    public void setOffset(long offset1){
        offset = offset1;
    }

    public void start(String url, long offset){
        this.setName(url);
        reset();
        this.url = url;
        this.offset = offset;
    }

    public void stop(){
        if(session != null) {
            session.close();
        }
    }

    public void reset(){
        if(session != null) {
            session.close();
        }
        session = null;
        // Each reset closes the old buffer and replaces it, so a rerun starts with fresh stats and
        // error state.
        session = new SingleFileBuffer();
        response = null;
        headerReceived = false;
        finished = false;
    }

    public boolean isFinished(){
        return finished && !session.isError() && session.stats.downEnd;
    }

    public SingleFileBuffer getSession(){
        return session;
    }

    public HttpResponse waitForHeader(){
        Logger.log("HttpTask", "waitHeaderComplete ======>");
        synchronized (this) {
            // Polls with a 100 ms timeout because nothing in this class calls notify; returns null
            // when open produced no response.
            while (!finished && !headerReceived ) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                     e.printStackTrace();
                }
            }
        }

        Logger.log("HttpTask", "waitHeaderComplete end======>");
        return response;
    }

}
