/*
 * Shared helpers for the HTTP layer. They build server HttpResponse objects, open outbound
 * HttpURLConnections, derive a base URL and copy upstream headers. openConnection applies the
 * timeouts, Range, User-Agent and Referer, then the headers held by the shared HttpAgent, and
 * connects; it returns null instead of throwing when the URL is malformed or the connection fails.
 * copyHeaders moves the first value of each named upstream header onto an HttpResponse.
 * connectTimeout and readTimeout are mutable statics, read by every openConnection call that
 * passes a non-positive timeout.
 */
package com.quadarix.middleware.http;

import com.quadarix.middleware.m3u8.HttpAgent;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.server.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpUtil 
{
	/**
	 * 5000 ms each; public and static, so changing either affects every later call in the process.
	 */
	public static int connectTimeout = 5*1000;
	public static int readTimeout = 5*1000;
	
	public static int defaultRetries = -1;
	
    /**
     * Differs from buildResponse only in the fixed text/html type and the HTTP/1.0 suffix in the
     * Server value.
     */
    public static HttpResponse buildHtmlResponse(int statusCode, String content)
    {
    	HttpResponse response = new HttpResponse();
    	response.init();
    	response.setServer("Linux/2.6.34-g4150423-dirty HTTP/1.0");
    	response.setContentType("text/html");
    	response.setContent(content, true);
    	response.setConnection("Close");
    	response.setStatusCode(statusCode);

    	return response;
    }
    
    public static HttpResponse buildResponse(int statusCode, String content, String contentType)
    {
    	HttpResponse response = new HttpResponse();
    	response.init();

        response.setServer("Linux/2.6.34-g4150423-dirty HTTP/1.1");
    	response.setContentType(contentType);
    	response.setContent(content, true);
    	response.setConnection("Close");
    	response.setStatusCode(statusCode);

    	return response;
    }
    
    /**
     * The body is the given stream; no Content-Length is set here, and Transfer-Encoding is added
     * only when chunked is true.
     */
    public static HttpResponse buildStreamResponse(int statusCode, boolean chunked, InputStream stream)
    {
    	HttpResponse response = new HttpResponse();
    	response.init();

    	response.setServer("Linux/2.6.34-g4150423-dirty");
    	if (chunked) response.addHeader("Transfer-Encoding", "Chunked");
    	response.setBody(stream);
    	response.setConnection("close");
    	response.setStatusCode(statusCode);

    	return response;
    }
    
	public static String baseUrlOf(String url) {
		int endPos = 0;

		if (url == null || url.equals(""))
			url = "";
		else {
			if (url.startsWith("http://")) {
				int startPos = 7;
				endPos = url.substring(startPos).indexOf("/");
				if (endPos != -1)
					endPos += startPos;

				Logger.log("HttpUtil", "url.substring("
						+ startPos + ")" + url.substring(startPos)
						+ ", endPos :" + endPos + "\n");
			} else {
				endPos = url.indexOf("/");
			}
			
			if (endPos != -1)
				url = url.substring(0, endPos+1);
		}

		if (!url.endsWith("/"))
			url += "/";

		return url;

	}
    
	/*
     * 打开http连接
     */
	public static HttpURLConnection openConnection(String url, long startPos, String UA, String referer, int timeout)
	{
		// Stays null, or is reset to null, when the URL is malformed or opening or connecting
		// throws IOException; callers must check for null.
		HttpURLConnection conn = null;

		try {
			URL target = new URL(url);
			try
			{
				if (target != null)
				{
					conn = (HttpURLConnection)target.openConnection();
					if (conn != null)
					{
						// One value serves both timeouts: 3000 sets both to 3000 ms, and 0 or less
						// uses the static defaults.
						if (timeout > 0) 
						{
							conn.setConnectTimeout(timeout);
							conn.setReadTimeout(timeout);
						}
						else
						{
							conn.setConnectTimeout(HttpUtil.connectTimeout);
							conn.setReadTimeout(HttpUtil.readTimeout);
						}
						
						// Only a positive offset adds Range, so 0 requests the whole resource
						// without the header.
						if (startPos > 0)
						{
							conn.addRequestProperty("Range", "bytes=" + startPos + "-");
						}
						
						if (UA != null && UA.length() > 0)
							conn.addRequestProperty("User-Agent", UA);
						
						if (referer != null && referer.length() > 0)
							conn.addRequestProperty("Referer", referer);
						
						// These entries use setRequestProperty, so they replace any User-Agent,
						// Referer or Range added above under the same name.
						HashMap<String, String> headers = HttpAgent.getInstance().getHeaders();
						
						if(headers != null) {
							for(Map.Entry<String,String> m:headers.entrySet()) {
								String key = m.getKey();
								String val = m.getValue();
								if ((key!="") & (key != null)) {
									conn.setRequestProperty(key, val);
								    Logger.log("HttpUtil", "setRequestProperty:key="+key+",val="+val);
								}
							}
						}
						 else {
							 Logger.log("HttpUtil", "headers is null");
						 }
						Logger.log("HttpUtil", "Remote HTTPRequest====>");
					    if (conn.getRequestProperties() != null && !conn.getRequestProperties().isEmpty()) {
					    	Logger.log("HttpUtil", conn.getRequestProperties().toString());
					    }
					    else {
					    	Logger.log("HttpUtil", "conn.getRequestProperties() is null");
					    }
		
						// Connecting here means a refused host or a connect timeout ends in the
						// null return instead of surfacing later to the caller.
						conn.connect();
					}
					else{
						Logger.log("HttpUtil", "openConnection is null");
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				conn = null;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			conn = null;
		}

		return conn;

	}
	
	/**
	 * Copies only the first value of each header, and skips the null-keyed status line and any
	 * empty key; it walks exactly map.size() entries.
	 */
	public static void copyHeaders(HttpResponse response, HttpURLConnection conn)
     {
		Map<String, List<String>> map = conn.getHeaderFields();
		
		Iterator<Map.Entry<String, List<String>>> iter = map.entrySet().iterator();
		int size = map.size();
		for(int i=0;i<size ;i++){
		    Map.Entry<String, List<String>> entryObj = iter.next();
		    String key = entryObj.getKey();
		    List<String> values = entryObj.getValue();
		    if(key!=null&&!key.equals("")&&values.size()>0){
		    	response.addHeader(key, values.get(0));
		    }
		}
     }
}
