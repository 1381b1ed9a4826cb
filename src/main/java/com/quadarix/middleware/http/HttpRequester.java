/*
 * Performs a GET through HttpUtil.openConnection, using a fixed desktop-browser user agent and no
 * referer, and reads the whole reply into a TextResponse. The stored fields are the body as a list
 * of lines and as one string, the parts of the final URL, and the status, content type, method and
 * timeouts of the connection. get() is the public entry; it returns null when the connection
 * cannot be opened. readResponse disconnects the connection on every path, and rethrow lets a
 * checked IOException escape without a throws clause.
 */
package com.quadarix.middleware.http;

import com.quadarix.middleware.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Fetches a text resource whole and returns it as a TextResponse.
 */
public class HttpRequester
{
	/**
	 * The platform default charset's name; the body is re-decoded with it and it is reported in
	 * TextResponse.charset.
	 */
	private String charset = Charset.defaultCharset().name();
	private String baseUrl;
   	private TextResponse sendRequest(String url, String method, Map headers, Map requestPropertys, int timeout) 
   	{
   		Logger.log("HttpRequester", "send [" + url + "]");
   		
   		// A startPos of 0 adds no Range header, the empty referer is skipped, and a timeout of 0
   		// or less falls back to HttpUtil's 5000 ms defaults.
   		HttpURLConnection conn = HttpUtil.openConnection(url, 0, "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31","", timeout);
   		
   		// openConnection returns null on a malformed URL or an I/O error while connecting, so
   		// get() yields null instead of throwing in those cases.
   		if (conn != null)
   			return readResponse(url, conn);
   		
   		return null;
   	}
   
   	/**
   	 * 读取响应数据
   	 */
	private TextResponse readResponse(String requrl, HttpURLConnection conn) {
		try {
			TextResponse response = new TextResponse();
			
			try {
				Logger.log("HttpRequester", "Response [" + conn.getResponseCode() + "]");
				InputStream is = conn.getInputStream();
				// A gzip Content-Encoding is unwrapped here, so the lines below are the
				// decompressed text.
				if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
					is = new GZIPInputStream(is);
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				response.lines = new Vector();
				String line = "";
				StringBuffer body = new StringBuffer();
				// Each line is kept without its terminator, and the body rejoins the lines with
				// CRLF: "a\nb" gives lines [a, b] and body "a\r\nb\r\n".
				for (line= br.readLine(); line != null; line=br.readLine()) {
					response.lines.add(line);
					body.append(line).append("\r\n");
				}
				br.close();

				response.requestUrl = requrl;
				response.defaultPort = conn.getURL().getDefaultPort();
				response.file = conn.getURL().getFile();
				response.host = conn.getURL().getHost();
				response.fullUrl = conn.getURL().toString();
				// A final URL without an http or https scheme is prefixed with the base derived
				// from the baseUrl field, dropping one leading slash so that no double slash
				// appears.
				if (!response.fullUrl.startsWith("http://") && !response.fullUrl.startsWith("https://")) {
					if (response.fullUrl.startsWith("/"))
						response.fullUrl = baseUrlOf(baseUrl)
								+ response.fullUrl.substring(1);
					else
						response.fullUrl = baseUrlOf(baseUrl) + response.fullUrl;
				}
					
				response.path = conn.getURL().getPath();
				response.port = conn.getURL().getPort();
				response.protocol = conn.getURL().getProtocol();
				response.query = conn.getURL().getQuery();
				response.ref = conn.getURL().getRef();
				response.userInfo = conn.getURL().getUserInfo();
				// getBytes() and charset both use the platform default, so this round trip keeps
				// the text as the reader decoded it.
				response.body = new String(body.toString().getBytes(), charset);

				response.charset = charset;
				response.responseCode = conn.getResponseCode();
				response.responseMessage = conn.getResponseMessage();
				response.contentType = conn.getContentType();
				response.method = conn.getRequestMethod();
				response.connectTimeout = conn.getConnectTimeout();
				response.readTimeout = conn.getReadTimeout();
				
				
				
				return response;
			} catch (IOException e) {
				throw e;
			}
		} catch (Throwable t) {
			// Passes any Throwable on unchanged, so an IOException thrown while reading reaches
			// callers of get().
			throw rethrow(t);
		} finally {
			// Runs after the body has been read completely, or after a failure, and releases the
			// connection in both cases.
			if (conn != null)
				conn.disconnect();
		}
	}
   	   	
   	
   	/**
   	 * Follows the same steps as HttpUtil.baseUrlOf: it keeps the scheme and host up to the first
   	 * slash, and a null or empty input gives "/".
   	 */
   	private static String baseUrlOf(String url) {
		int endPos = 0;

		if (url == null || url.equals(""))
			url = "";
		else {
			if (url.startsWith("http://")) {
				int startPos = 7;
				endPos = url.substring(startPos).indexOf("/");
				if (endPos != -1)
					endPos += startPos;

				Logger.log("HttpRequester", "url.substring("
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
   
   	/**
   	 * HTTP Method GET
   	 */
   	public TextResponse get(String url, int timeout) throws IOException
   	{
	 	return sendRequest(url, "GET", null, null, timeout);
   	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
