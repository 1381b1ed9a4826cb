/*
 * Fetches a remote resource over HttpURLConnection, both for real downloads and for type probing.
 * Each open builds a new connection with fixed timeouts and headers, then checks the status code.
 * On success it keeps the response stream in inputStream for later read and available calls, and
 * close releases the stream and the connection. The DownloadRequest overload throws IOException on
 * failure and returns a DownloadResponse, while the String overload returns a numeric code
 * instead.
 */
package com.quadarix.middleware.download.http;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.m3u8.HttpAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpDownloader {
	public HttpURLConnection connection = null;
	private InputStream inputStream = null;
	
	/**
	 * Logs each entry as name:first value, so the values must be Lists, as in the maps from
	 * getRequestProperties and getHeaderFields. In getHeaderFields the status line has a null key,
	 * so it is logged without a name prefix.
	 */
	private void logHeaders(Map headers){
		Iterator iter = headers.entrySet().iterator();
		int size =headers.size();
		for(int i=0;i<size;i++){
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			String s = (key != null) ? key+":" : "" ;
			List list = (List)val;
			if(list.size()>0)s+=(String)list.get(0);
			if(s.equals(""))s+="\r\n";
			Logger.log("HttpDownload",s);
		}	
		return;	
	}

	/**
	 * Header order matters because setRequestProperty replaces an earlier value with the same
	 * name. The client's headers go first, then the fixed User-Agent and Connection: close
	 * override them, and the HttpAgent global headers override both. On a bad URL or an I/O error,
	 * connection is left null, and the callers check for that.
	 */
	private void connect(DownloadRequest request)
	{
		try {
			connection = (HttpURLConnection)new URL(request.getUrl()).openConnection();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			connection = null;
			return;
		} catch (IOException e) {
			e.printStackTrace();
			connection = null;
			return;
		}
		// A connect that takes longer than 15 s, or a read that waits longer than 30 s, fails with
		// a timeout exception.
		connection.setConnectTimeout(15000);
	    connection.setReadTimeout(30000);
	    
	    HashMap requestHeaders = (HashMap) request.getHeaders();
	    Set requestHeaderSet = requestHeaders.entrySet();
	    Iterator it = requestHeaderSet.iterator(); 

	    while (it.hasNext()) {
	    	Map.Entry<String,String> me = (Map.Entry) it.next();   
	    	String key = (String)me.getKey();          
	        String val = (String)me.getValue(); 
	        if (key != null & key != "") {
	        	connection.setRequestProperty(key, val);
	        } 
	    }
	    
	    connection.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
	    connection.setRequestProperty("Connection","close"); 
	    
	    HashMap globalHeaders = HttpAgent.getInstance().getHeaders();
		if (globalHeaders != null) {
		
			Set headerSet = globalHeaders.entrySet();
			Iterator i = headerSet.iterator(); 
			
			while (i.hasNext()) {
				
				Map.Entry<String, String> me = (Map.Entry) i.next();          
				String key = (String) me.getKey();      
				String val = (String) me.getValue(); 
				if (key != null & key != "") {
					connection.setRequestProperty(key, val);       
				} 
				
			}
		} else {
			
			Logger.log("HttpDownload", "HttpAgent return headers is null");
		}
	}

	/**
	 * Works like the request overload but adds no client headers, so only the fixed headers and
	 * the global headers are sent; open(String) uses it.
	 */
	private void connect(String  url)
	{
		try {
			this.connection = ((HttpURLConnection)new URL(url).openConnection());
		} catch (MalformedURLException e) {
			e.printStackTrace();
			this.connection = null;
			return;
		} catch (IOException e) {
			e.printStackTrace();
			this.connection = null;
			return;
		}
		this.connection.setConnectTimeout(15000);
		this.connection.setReadTimeout(30000);
		this.connection.setRequestProperty("User-Agent",
				"Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
		this.connection.setRequestProperty("Connection", "close");
		HashMap globalHeaders = HttpAgent.getInstance().getHeaders();
		if (globalHeaders != null) {
			Set headerSet = globalHeaders.entrySet();
			Iterator i = headerSet.iterator(); 
			while (i.hasNext()) {
				Map.Entry<String, String> me = (Map.Entry)i.next();          
				String key = (String)me.getKey();      
				String val = (String)me.getValue();
				if (key != null & key != "")this.connection.setRequestProperty(key, val);
			}
		} else {
			Logger.log("HttpDownload", "HttpAgent return headers is null");
		}
	}

	/**
	 * Returns the number of bytes readable without blocking, or 0 if the stream reports an
	 * IOException.
	 */
	public int available()
	{
		int length = 0;
		try
		{
			length = this.inputStream.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return length;
	}

	/**
	 * Returns the HTTP status, -1 when no connection could be created, or -3 when the request
	 * fails with an IOException. Only a 2xx status leaves inputStream open for read; any other
	 * status closes the connection at once.
	 */
	public int open(String url)
	{
		int responseCode = -1;
		Logger.log("HttpDownload", "Open ======> url[" + url + "]");
		connect(url);
		if (this.connection == null) return responseCode; 
		Logger.log("HttpDownload", "HttpRequest ==========>");
		logHeaders(this.connection.getRequestProperties());
		try {
			responseCode = this.connection.getResponseCode();
			if ((responseCode >= 200) && (responseCode < 300))
			{
				Logger.log("HttpDownload", "HttpResponse suc ====>" + responseCode);
				logHeaders(this.connection.getHeaderFields());
				this.inputStream = this.connection.getInputStream();
			}
			else{
				Logger.log("HttpDownload", "HttpResponse fail ====>" + responseCode);
				close();
			}
		}
		catch ( IOException e)
		{
			responseCode = -3;
			e.printStackTrace();
		}
		return responseCode;
	}

	/**
	 * Returns the number of bytes read, or -1 both at end of stream and when no stream is open,
	 * for example after a failed open or after close.
	 */
	public int read(byte[] buffer, int i, int count)
			throws IOException
			{
		int expectedBufferSize;
		if (this.inputStream != null) {
			expectedBufferSize = this.inputStream.read(buffer, i, count);
		} else
			expectedBufferSize = -1;
		return expectedBufferSize;
			}

	/**
	 * Throws IOException with "responseCode=-1" when no connection could be created, and with the
	 * status code for a non-2xx answer. Any failure after connecting closes the connection before
	 * it throws. The returned DownloadResponse gets this same connection object, so close here
	 * disconnects it too.
	 */
	public DownloadResponse open(DownloadRequest request) throws IOException {
		Logger.log("HttpDownload", "Open ======> startPos[" + request.getStartPos() + "], url[" + request.getUrl() + "]");
		connect(request);
		if (this.connection == null)
		{
			throw new IOException("HTTP responseCode=-1");
		}
		Logger.log("HttpDownload", "HttpRequest ==========>");
		logHeaders(this.connection.getRequestProperties());
		int responseCode;
			try {
				responseCode = this.connection.getResponseCode();
			} catch (IOException e) {
				close();
				throw e;
			}

			if ((responseCode >= 200) && (responseCode < 300))
			{
				Logger.log("HttpDownload", "HttpResponse====>" + responseCode);
				logHeaders(this.connection.getHeaderFields());
				this.inputStream = this.connection.getInputStream();
			}
			else
			{
				close();
				throw new IOException("HTTP responseCode=" + responseCode);
			}

		return new DownloadResponse(request.getUrl(), this.connection);
	}

	/**
	 * Can be called repeatedly because both fields are nulled after release. A failed stream close
	 * is only logged, so the connection is still disconnected.
	 */
	public void close()
	{
		if (this.inputStream != null) {
			try {
				this.inputStream.close();
			} catch (IOException e) {
				Logger.log("HttpDownload", "close IOException==========>" + e.getMessage());
			}
			this.inputStream = null;
		}
		if (this.connection != null) {
			this.connection.disconnect();
			this.connection = null;
		}
	}
}
