/*
 * Exposes an HTTP download as an InputStream for use as a response body. open connects through
 * HttpDownloader at the request's start position, seeds the shared DownloadStatus byte count with
 * that offset and copies the upstream headers and status code into a new HttpResponse; read then
 * pulls bytes, adds them to the status and recomputes the rate. stop and close drop the
 * connection, after which reads return -1.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.download.http.DownloadRequest;
import com.quadarix.middleware.download.http.DownloadResponse;
import com.quadarix.middleware.download.http.HttpDownloader;
import com.quadarix.middleware.download.http.HttpUtil;
import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public class DownloadStream extends InputStream {

	private final String tag = "DownloadStream";

	HttpDownloader connection = null;

	DownloadRequest task = null;
	DownloadResponse response = null;
	public DownloadStatus status;

	public DownloadStream() {
		// The record is captured once; after DownloadStatus.renewInstance this stream keeps the
		// old record, now flagged running.
		status = DownloadStatus.getInstance();
	}

	/**
	 * 
	 * @param task
	 *            task
	 */
	public HttpResponse open(DownloadRequest task) {
		Logger.log(tag, "Open =======>" + task.getUrl() + ",start at "
				+ task.getStartPos());
		this.task = task;
		if (connection == null) {
			connection = new HttpDownloader();
		}
		HttpResponse result;
		try {
			long startPos = task.getStartPos();
			response = connection.open(task);
			if (null != status) {
				status.setBytesRead(startPos);
				status.setStartOffset(startPos);
			}
			result = new HttpResponse();
			result.init();
			HttpUtil.copyHeaders(result, response.getHeaders());
			result.setStatusCode(response.getResponseCode());
		} catch (IOException e) {
			// Dropping the connection makes a later open create a new one; the null result makes
			// SimpleDownloader answer 404.
			connection = null;
			Logger.log(tag, "Process Error: Connect Fail! " + e.getMessage());
			result = null;
		}
		Logger.log(tag, "Open end=======>");
		return result;
	}

	public void stop() {
		Logger.log(tag, "Stop =======>");

		synchronized (this) {
			if (null != connection) {
				connection.close();
				connection = null;
			}
		}
		Logger.log(tag, "Stop end=======>");
	}

	@Override
	public int available() {
		HttpDownloader temp;
		synchronized (this) {
			temp = connection;
		}
		if (temp != null) {
			return temp.available();
		} else {
			return 0;
		}
	}

	/**
	 * 
	 * @return DownloadStatus
	 */
	public DownloadStatus refreshStatus() {
		synchronized (this) {
			if (connection != null && null != status) {
				if (response.isChunked()) {
					status.setRate(10800.0);
				} else {
					// Progress scaled to 10800 over the whole resource: bytesRead already includes
					// the start offset, so with start 100, 500 bytes read and content length 900
					// the rate is 600 * 10800 / 1000 = 6480.
					double rate = status.getBytesRead() * 10800.0
							/ (response.getContentLength() + task.getStartPos());
					status.setRate(rate);
				}
			} else {
				status.setRate(-1.0);
			}
		}

		return this.status;
	}

	@Override
	public void close() {
		this.stop();
	}

	@Override
	public int read() {
		return 0;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int ret = -1;
		HttpDownloader temp;
		// The field is copied under the lock and used outside it, so stop need not wait for a read
		// in progress.
		synchronized (this) {
			temp = connection;
		}
		// Returns -1, which callers take as end of stream, when the status is flagged running or
		// the connection is gone. An IOException is passed on to the caller.
		if ((null == status || !status.isRunning()) && null != temp) {
			try {
				ret = temp.read(b, off, len);
				if (ret > 0 && null != status) {
					status.addBytesRead(ret);
					refreshStatus();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return ret;
	}

	/**
	 * 
	 * @param byteCount
	 *            byteCount
	 */
	@Override
	public long skip(long byteCount) {
		Logger.log(tag, "skip(byteCount[" + byteCount + "])");
		return byteCount;
	}

}
