/*
 * Serves one request by opening a DownloadStream and sending it as the response body, then
 * unregistering and closing the stream once sendResponse returns.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.download.http.DownloadRequest;
import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.log.Logger;

/**
 * Streams a single download into the response.
 */
public class SimpleDownloader {

	public DownloadRequest task;

	public DownloadStream stream;

	/**
	 * 
	 * @param task DownloadRequest
	 */
	public void setTask(DownloadRequest task) {
		this.task = task;
	}

	public void start() {
		Logger.log("SimpleDownloader","start download=>" + task.getUrl());

		stream = new DownloadStream();
		HttpResponse ret = stream.open(task);
		// Registration happens whether or not open succeeded and may make ActiveDownloads stop the
		// oldest of three; stop is locked so that call and the one below close the stream once.
		ActiveDownloads.register(this);
		if (null != ret) {
			ret.setBody(stream);
			task.sendResponse(ret);
		} else {
			Logger.log("SimpleDownloader","ret is null");
			task.sendError(404);
		}

		ActiveDownloads.unregister(this);
		stop();
	}

	public void stop() {
		Logger.log("SimpleDownloader","stop download");

		synchronized (this) {
			if (null != stream) {
				Logger.log("SimpleDownloader","close download stream");
				stream.close();
				stream = null;
			}
		}
	}

}
