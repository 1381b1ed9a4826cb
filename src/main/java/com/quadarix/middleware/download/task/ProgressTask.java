/*
 * Timer job that reads the shared DownloadStatus and sends its listener a message: what is 1028,
 * arg1 is the progress cut to an int, and arg2 is the state. Nothing is sent when no listener is
 * set.
 */
package com.quadarix.middleware.download.task;

import android.os.Message;

import com.quadarix.middleware.m3u8.Callback;
import com.quadarix.middleware.download.DownloadStatus;
import com.quadarix.middleware.download.http.DownloadRequest;

import java.util.TimerTask;

public class ProgressTask extends TimerTask {
	
	@Override
	public void run() {
		double progress = 0.0;
		DownloadStatus status = DownloadStatus.getInstance();
		DownloadRequest task = status.getTask();
		int state = status.getState();
		
		if( task != null && task.isTs()){
			int duration = task.getDuration();
			// Example for a ts task: rate 5400, duration 10 and preDuration 20 give
			// 5400*10/10800.0+20 = 25.
			progress = status.getRate() * duration / 10800.0 + task.getPreDuration();
		}else{
			progress = status.getRate() * state / 10800.0;
		}
		Message m = new Message();
		m.what = 1028;
		m.arg1 = (int)progress;
		m.arg2 = state;
		Callback listener =  status.getListener();
		if(listener != null)
			listener.onMessage(m);  
	}

}
