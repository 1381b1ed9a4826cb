/*
 * Serves a single-file play request by opening a new SingleFileBuffer at the request's range start
 * and returning its response with a ResponseStream body that reads from that buffer. It also
 * listens to the buffer's progress messages, rescales them by the playback duration and passes
 * them to the callback only while buffering is on.
 */
package com.quadarix.middleware.m3u8;

import android.os.Message;

import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.server.Request;
import com.quadarix.middleware.log.Logger;

import java.net.URLDecoder;

public class SingleFileProcessor implements RequestHandler, MessageListener {
	String sessionId = "";
	SingleFileBuffer buffer = null;
	ResponseStream stream = null;
	Callback callback = null;
	boolean buffering = false;
	int duration = 0; 
	double progress = 0;

	int readBuffer(byte[] data, int offset, int limit) {
		return (buffer!=null?buffer.read(data,offset,limit):-1);		
	}
	
	private void stopStream() {
		Logger.log("SingleFileProcesser","StopStream =======>");
		if(stream!=null) {
			stream.close();
			stream = null;
		}
		Logger.log("SingleFileProcesser","StopStream end=======>");
	}
	
	private void stopBuffer() {
		Logger.log("SingleFileProcesser","StopBuffer =======>");
		if(buffer!=null) {
			buffer.close();
			buffer = null;
		}
		Logger.log("SingleFileProcesser","StopBuffer end=======>");
	}
	
	final int available() {
		return (buffer!=null?buffer.available():0);
	}
	
	@Override
	public HttpResponse process(Request request, Callback callback) {
		HttpResponse ret = null;
		Logger.log("SingleFileProcesser","Process =======>");
		this.callback = callback;
		String httpUrl = request.getParam("url");
		if(httpUrl.equals("")==false){
			// A new request stops the old stream and buffer first, so each processor keeps one
			// buffer open.
			if(buffer!=null) {
				stop();
			}
			httpUrl = URLDecoder.decode(httpUrl);
			final long start = request.getRangeStart();
			buffer = new SingleFileBuffer();
			// Uses a 4 MiB chunk pool instead of the 32 MiB default.
			buffer.setListenerAndBuffer(this, 4*1024*1024);
			ret = buffer.open(0,httpUrl,start);
			if(ret!=null) {
				stream = new ResponseStream(this,this);
				ret.setBody(stream);
			}
		}
		return ret;
	}

	@Override
	public void stop() {
		Logger.log("SingleFileProcesser","Stop =======>");
		stopStream();
		stopBuffer();
		Logger.log("SingleFileProcesser","Stop end=======>");
	}
	
	@Override
	public void setBuffering(int buffering,int duration) {
		Logger.log("SingleFileProcesser","SetBuffering =======>"+buffering+",duration :"+duration);
		this.buffering = (buffering==1);
		this.duration = duration;
		// Turning buffering on replays the last known progress at once; arg2 of -1 tells onMessage
		// to keep that progress.
		if(this.buffering && progress>0) {
			Message msg = new Message();
			msg.what = 1028;
			msg.arg1 = (int)progress;
			msg.arg2 = -1;
			onMessage(msg);
		} 
	}
	
	@Override
	public void onMessage(Message msg) {
		if(msg.what == 1028) {
			if(msg.arg2 != -1) {
				// Maps the 0 to 10800 buffered-time scale onto the duration; for example, arg2
				// 5400 with duration 120 gives 60, with integer division done before the value is
				// stored.
				progress = msg.arg2 * this.duration/(3*60*60);
			}
			msg.arg1 = (int)progress;
			msg.arg2 = this.duration; 
		}
		if(callback!=null&&buffering) {
	    	callback.onMessage(msg);
		}
	}

	@Override
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
