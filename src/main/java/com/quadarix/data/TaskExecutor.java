/*
 * Shares one pool of five threads for downloads and other Runnables, giving each download a
 * request id that callers match against the callback's result. The id counts up from 1 and wraps
 * after 1000, so 1000 is followed by 1 and ids repeat over long runs. The Context overload runs a
 * ZipDownloader; the other runs a TextDownloader.
 */
package com.quadarix.data;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private ExecutorService executor;
	private int requestCounter;
	private static TaskExecutor instance = null;
	
	public TaskExecutor(){
		executor = Executors.newFixedThreadPool(5);
		requestCounter = 0;
	}
	
	public static TaskExecutor getInstance(){
		if(instance == null)
			instance = new TaskExecutor();
		return instance;
	}
	
	public int download(Context context,String url,ItemActionListener callback){
		requestCounter = requestCounter + 1;
		if(requestCounter>1000){
			requestCounter = 1;
		}
		ZipDownloader download = new ZipDownloader(context);
		download.setTask(requestCounter, url, callback);
		executor.execute(download);
		return requestCounter;
	}
	
	public int download(String url,ItemActionListener callback){
		requestCounter = requestCounter + 1;
		if(requestCounter>1000){
			requestCounter = 1;
		}
		TextDownloader download = new TextDownloader();
		download.setTask(requestCounter, url, callback);
		executor.execute(download);
		return requestCounter;
	}
	
	public void execute(Runnable download){
		executor.execute(download);
	}
}
