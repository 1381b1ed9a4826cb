/*
 * Gets a downloader for one DownloadRequest from DownloaderFactory and starts it. Through call and
 * execute it can run as a Callable, and it returns the task itself.
 */
package com.quadarix.middleware.download.task;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.download.DownloaderFactory;
import com.quadarix.middleware.download.SimpleDownloader;
import com.quadarix.middleware.download.http.DownloadRequest;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

public class DownloadTask implements Callable{
	
	private SimpleDownloader downloader = null;
	private DownloadRequest request;
	
	public DownloadTask execute(){
		
		startDownload();
		return this;
	}
	
	public void setRequest(DownloadRequest request){
		this.request = request;
	}
	
	/**
	 * setRequest must come first, because this method reads the request. If the factory returns no
	 * downloader, the client gets 404 and nothing starts.
	 */
	public void startDownload() {
		downloader = DownloaderFactory.create(request);
		if(downloader == null){
			Logger.log("DownloadTask", "create downloader fail:" + "Request =" + request.getUrl());
			request.sendError(HttpURLConnection.HTTP_NOT_FOUND);
			return;
		}
		
		downloader.start();
	}
	
	@Override
	public Object call(){
		return execute();
	}

}
