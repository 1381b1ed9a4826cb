/*
 * Entry point for one proxied download: it analyzes the request, records it as the current job in
 * a renewed DownloadStatus, and starts the matching downloader.
 */
package com.quadarix.middleware.download.task;

import com.quadarix.middleware.download.DownloadStatus;
import com.quadarix.middleware.download.http.DownloadRequest;
import com.quadarix.middleware.download.http.HttpUtil;
import com.quadarix.middleware.server.Request;

import java.net.HttpURLConnection;

public class DownloadHandler  {

	public DownloadHandler(){}

	private DownloadRequest downloadRequest;

	private DownloadTask task = null;
	private Request request;


	public final int STATE_IDLE = 0;
	public final int STATE_RUNNING = 1;
	
	/**
	 * A null analysis means the type could not be found, and the client gets 404. The status is
	 * renewed before the download starts, so ProgressTask reports on this request and not on an
	 * earlier one.
	 */
	public void handle(Request request)
	{			
		this.request = request;
		this.downloadRequest = RequestAnalyzer.analyze(request);
		if(this.downloadRequest != null){
			this.task = new DownloadTask();
			this.task.setRequest(this.downloadRequest);
			DownloadStatus.renewInstance().setTask(this.downloadRequest);//存放download task到Download Status
			task.startDownload();
		}else{
			request.sendResponse(HttpUtil.buildResponse(HttpURLConnection.HTTP_NOT_FOUND, ""));
		}

	}
}
