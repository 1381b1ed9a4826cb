/*
 * Takes one snapshot of an opened HttpURLConnection in the constructor: status, absolute URL, body
 * framing (chunked or a known length) and the headers. The getters then return only the stored
 * values. A 206 reply that lacks Content-Range gets one built from the length.
 */
package com.quadarix.middleware.download.http;

import com.quadarix.middleware.agent.m3u8.util.NumberParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadResponse {
	private String requestUrl = "";
	private int responseCode = -1;
	private String url = "";
	private String contentType = "";
	private long contentLength = 0;
	private boolean chunked = false;
	private InputStream stream = null;
	private String encoding = "";
	private Map headers = new HashMap();

	public DownloadResponse(String requestUrl,HttpURLConnection connection) {
		this.requestUrl = requestUrl;
		try {
			// If this throws, responseCode stays -1 and construction goes on with the rest of the
			// connection.
			this.responseCode = connection.getResponseCode();
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.url = connection.getURL().toString();

		// A URL without a scheme is joined to HttpUtil.baseUrl of the request URL, with a leading
		// slash stripped first.
		if (!this.url.startsWith("http://") && !this.url.startsWith("https://")) {
			if (this.url.startsWith("/")) {
				this.url = (HttpUtil.baseUrl(this.requestUrl) + this.url
						.substring(1));
			} else {
				this.url = (HttpUtil.baseUrl(this.requestUrl) + this.url);
			}
		}
		this.contentType = connection.getContentType();

		String transEnc = connection.getHeaderField("Transfer-Encoding");
		if (transEnc != null && transEnc.equalsIgnoreCase("chunked")) {
			this.chunked = true;
		}else{
			// getContentLength gives -1 when the header is absent or does not fit an int, which is
			// why the raw header is consulted next.
			this.contentLength = connection.getContentLength();
			//如果长度是负数,直接读Content-Length
			if(this.contentLength  == -1) {
				String tempLength = connection.getHeaderField("Content-Length");
				if(tempLength == null || tempLength.equals("")){
					//既没有Transfer-Encoding=chunked,又没有Content-Length
					this.chunked=true;
				} else {
					try {
						this.contentLength = NumberParser.parseLeadingLong(tempLength);
					} catch (NumberFormatException nfe) {
						// An unparsable header leaves the length 0 rather than failing the
						// response.
						this.contentLength = 0L;
					}
					
				}
			}
		}

		Map<String, List<String>> headers = connection.getHeaderFields();
		Iterator<Map.Entry<String, List<String>>> iter = headers.entrySet()
				.iterator();
		int size = headers.size();
		// Header names that are null are skipped. Several values of one header are joined with no
		// separator, so "a" and "b" become "ab". A header with an empty value list is not stored.
		for (int i = 0; i < size; i++) {
			Map.Entry<String, List<String>> entry = iter.next();
			String key = entry.getKey();
			if (key != null) {
				List<String> value = entry.getValue();
				StringBuilder builder = new StringBuilder();
				for (String v : value)
					builder.append(v);
				if (value.size() > 0) {
					this.headers.put(key, builder.toString());
				}
			}
		}

		// Example: status 206 with length 500 and no Content-Range stores "bytes 0-499/500". The
		// lookup is case-sensitive on the copied map.
		if ((this.responseCode == 206) && (!this.headers.containsKey("Content-Range"))
				&& (this.contentLength > 0L)) 
		{
			this.headers.put("Content-Range", "bytes 0-" + (this.contentLength - 1L) + "/" + this.contentLength);
		}
			
			
	}
	

	public int getResponseCode() {
		return this.responseCode;
	}

	public long getContentLength() {
		return this.contentLength;
	}

	public boolean isChunked() {
		return this.chunked;
	}

	public Map getHeaders() {
		return this.headers;
	}

	@Override
	public String toString() {
		return this.headers.toString();
	}
}
