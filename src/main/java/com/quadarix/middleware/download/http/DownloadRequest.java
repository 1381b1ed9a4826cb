/*
 * Wraps one proxied request as a download job: the decoded target URL, the client's headers except
 * Host, the Range start offset, a content type code and two durations. RequestAnalyzer builds it,
 * downloaders read it, and sendError and sendResponse answer the client through the wrapped
 * Request.
 */
package com.quadarix.middleware.download.http;

import com.quadarix.middleware.server.Header;
import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.server.Request;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DownloadRequest {

	private String url = "";
	
	private Map headers = new HashMap();
	
	private long startPos = 0;
	
	/**
	 * Type code set by the constructor: 1 is m3u8, 2 is ts and 0 is plain. It stays -1 only when
	 * the constructor got a null request.
	 */
	private int type = -1;//m3u8, ts or other
	
	private int duration = 0;
	private int preDuration = 0;

	Request request;

	public String getUrl()
	{	
		return this.url;
	}
	
	public void sendError(int errorCode){
		HttpResponse response = HttpUtil.buildResponse(errorCode, "");
		this.request.sendResponse(response);
	} 

	public void sendResponse(HttpResponse Response) {
		this.request.sendResponse(Response);
	}
	
	public Map getHeaders()
	{	
		return this.headers;
	}
	
	public long getStartPos()
	{
		return this.startPos;
	}
	
	public int getDuration() {
		return this.duration;
	}
	
	public int getPreDuration() {
		return this.preDuration;
	}
	
	public boolean isM3u8() {
		return this.type == 1;
	}
	
	public boolean isTs() {
		return this.type == 2;
	}
	
	public boolean isPlain() {
		return this.type == 0;
	}
	
	public DownloadRequest(Request request, int type, int duration, int preDuration) {
		if ( request !=null )
		{
			// The url parameter arrives URL-encoded, so it is decoded before it is used as the
			// download target.
			this.url = (URLDecoder.decode(request.getParam("url")));
			this.request = request;
			int paramQty=request.getHeaderCount();
			for(int i =0 ;i< paramQty;i++)
			{
				Header header = request.getHeader(i);
				String key = header.getName();
				String value = header.getValue();
				if (!key.equalsIgnoreCase("Host"))
				{
					this.headers.put(key, value);
				}
			}
			// startPos becomes -1 when no Range header was sent, so 0 means the client explicitly
			// asked to start at byte 0.
			if ( request.hasHeader("Range"))
			{				
				this.startPos = request.getRangeStart();
			}
			else
			{
				this.startPos = -1;
			}
			
			this.type = type;
			this.duration = duration;
			this.preDuration = preDuration;
		}
	}

}
