/*
 * Captures the status, resolved URL, content type, length, chunking, content range and body stream
 * of an opened connection in public fields. readFrom fills them; HttpDownload calls it after a 2xx
 * reply and then reads the body from stream.
 */
package com.quadarix.middleware.http;

import com.quadarix.middleware.m3u8.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseInfo {

	/**
	 * Stays -3 until readFrom stores the real status code.
	 */
	public int statusCode = -3; // not OK
	public String url = "";
	public String contentRange = "";
	public String contentType = "";
	public long contentLength = 0;
	public boolean chunked = false;
	public InputStream stream = null;
	
    public void readFrom(HttpURLConnection conn, String requestUrl) throws IOException
    {
    	statusCode = conn.getResponseCode();
        url = conn.getURL().toString();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
        	if (url.startsWith("/")) 
        		url = HttpUtil.baseUrlOf(requestUrl) + url.substring(1);
        	else
	        	url = HttpUtil.baseUrlOf(requestUrl) + url;
        }
        contentType = conn.getContentType();
        stream = conn.getInputStream();
        String ts = conn.getHeaderField("Transfer-Encoding");
        if (ts != null && ts.equalsIgnoreCase("chunked"))
        {
        	chunked = true;
            // A chunked body has no declared length, so -1 marks it as unknown.
            contentLength = -1;
        }
        else
        {
        	contentLength = conn.getContentLength();
        	// getContentLength gives -1 when the header is absent or too large for an int. The
        	// header is then parsed as a long, an unparsable value becomes 0, and a missing header
        	// is treated as chunked while the length stays -1.
        	if ( contentLength == -1 ) {
        		String value = conn.getHeaderField("Content-Length");
        		if (value != null && ! value.equals(""))
        		{
        			try {
        				contentLength = NumberUtils.parseLong(value);
        			} catch (NumberFormatException e) {
        				contentLength = 0;
        			}
        		} else {
        			chunked = true;
        		}
        	}
        }
        
        contentRange = conn.getHeaderField("Content-Range");
        if (contentRange == null)
        {
        	// Without a Content-Range header, a full range is derived from the length: 1000 gives
        	// "bytes 0-999/1000", and a length of 0 or -1 gives "".
        	if (contentLength > 0)
        		contentRange = "bytes " + 0 + "-" + (contentLength-1) + "/" + contentLength;
        	else
        		contentRange = "";
        }
    }
}
