/*
 * Opens an HTTP GET for one URL from a chosen byte offset and exposes the reply body as a readable
 * stream. The constructor stores the URL, timeouts and agent strings in a RequestConfig. open()
 * builds an HttpURLConnection from that config plus the headers held by the shared HttpAgent,
 * rejects non-2xx replies, logs the reply headers and fills a ResponseInfo. read() then pulls
 * bytes from the body stream that open() kept, and close() releases both the stream and the
 * connection. Because open() calls close() first, the same object can be reopened at another
 * offset.
 */
package com.quadarix.middleware.http;

import com.quadarix.middleware.m3u8.HttpAgent;
import com.quadarix.middleware.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HttpDownload {

	public RequestConfig config = new RequestConfig();
	public ResponseInfo response = new ResponseInfo();
	public HttpURLConnection connection = null;
	
	private InputStream inputStream = null;
	
	public HttpDownload(String url) {
		// Uses 15000 ms for both timeouts; the empty agent makes RequestConfig substitute its
		// built-in browser string, and the empty referer is stored as is.
		this(url, 15000, 15000, "", "");
	}
	
	public HttpDownload(String url, int connTimeout, int readTimeout, String ua, String referer) {
		config.setup(url, connTimeout, readTimeout, ua, referer);
	}
	
	/**
	 * Returns -1 before a successful open() or after close(), the same value the stream gives at
	 * end of body, so callers see both cases as end of data.
	 */
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (inputStream != null) {
			return inputStream.read(buffer, offset, length);
		}
		return -1;
	}
	
	public void close() {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			inputStream = null;
		}
		
		if (connection != null)
		{
			connection.disconnect();
			connection = null;
		}
	}
	
	//发送http请求，获取响应
	public void open(long startPos) throws IOException {
		//确保每次开始时，connection为空
		Logger.log("HttpDownload", "Open ======> startPos[" + startPos + "], url[" + config.url + "]");
		close();

		connection = (HttpURLConnection)(new URL(config.url)).openConnection();
		connection.setConnectTimeout(config.connectTimeout);
		connection.setReadTimeout(config.readTimeout);
		// A negative startPos sends no Range header, while 0 sends "bytes=0-"; for example 1024
		// gives "bytes=1024-", asking for everything from byte 1024 to the end.
		if (startPos >= 0)
		{
			String range = "bytes=" + startPos + "-";
			connection.setRequestProperty("Range", range);
		}
		
		String ua = this.config.userAgent;
		Logger.log("HttpDownload", " ======> request_.userAgent[" + this.config.userAgent + "]");
		connection.setRequestProperty("User-Agent", ua);
		
		// These headers are applied after User-Agent with setRequestProperty, so an entry named
		// User-Agent or Range replaces the value set above.
		HashMap<String, String> headers = HttpAgent.getInstance().getHeaders();
		if(headers != null) {
			for(Map.Entry<String,String> m:headers.entrySet()) {
				String key = m.getKey();
				String val = m.getValue();
				if (key!="" & key != null) {
					connection.setRequestProperty(key, val);
					Logger.log("HttpDownload", "setRequestProperty:key="+key+",val="+val);
				}
			}
		}
		else {
			Logger.log("HttpDownload", "headers is null");
		}
		
		// Recorded before the response is read, so it holds the last offset tried even when open()
		// then throws.
		config.startPos = startPos;
		int responseCode = connection.getResponseCode();
		// Any 2xx passes, including 206 for a ranged request; otherwise it waits 200 ms, releases
		// the connection and throws, leaving read() returning -1.
		if ( responseCode < 200 || responseCode >= 300 ) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			close();
			throw new IOException("HTTP responseCode="+responseCode);
		}
		Logger.log("HttpDownload", "Remote HttpResponse====>" + responseCode);
		Map<String, List<String>> map = connection.getHeaderFields();
		Iterator<Map.Entry<String, List<String>>> iter = map.entrySet().iterator();
		int size = map.size();
		
		// Walks exactly map.size() entries; the status line is stored under a null key, so it is
		// logged without a "key:" prefix.
		for(int i= 0; i < size; i++) {
			Map.Entry<String, List<String>> entryObj =  iter.next();
			String strKey = entryObj.getKey();
			String strValue = "";
			if (strKey != null) {
				strValue = strKey + ":";
			}
			List<String> values = entryObj.getValue();
			if ( values.size() > 0 ) {
				strValue += values.get(0);
			}
			if (strValue.equals("")) {
				strValue += "\r\n";
			}
			Logger.log("HttpDownload",strValue);
		}
		response.readFrom(connection, config.url);
		
		if (this.response.chunked) {
			Logger.log("HttpDownload", "Open ======> end: contentLength[ isChunked]");
		} else {
			Logger.log("HttpDownload", "Open ======> end: contentLength[" + response.contentLength + "]");
		}
		
		// read() draws from this stream, taken from the connection by readFrom.
		this.inputStream = this.response.stream;
	}
}
