/*
 * Static helpers for the local proxy server: building plain status responses, cutting a link down
 * to its base, and copying headers onto a response.
 */
package com.quadarix.middleware.download.http;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.server.HttpResponse;

import java.util.Map;
import java.util.Set;

public class HttpUtil {

	public static int UNSET = -1;
	public static int CONNECT_TIMEOUT = 5000;
	public static int READ_TIMEOUT = 5000;

	/**
	 * Builds a text/html response with msg as the body and Connection: close, used to answer the
	 * client with a bare status such as 404.
	 */
	public static HttpResponse buildResponse(int code, String msg) {
		HttpResponse response = new HttpResponse();
		response.init();
		response.setServer("Linux/2.6.34-g4150423-dirty HTTP/1.0");
		response.setContentType("text/html");

		response.setContent(msg, true);
		response.setConnection("close");
		response.setStatusCode(code);
		return response;
	}

	public static String baseUrl(String link) {
		String url = "";
		int endPos;
		if (link != null && !link.equals(""))
			if (link.startsWith("http://")) {
				endPos = link.substring(7).indexOf("/");
				if (endPos != -1) {
					endPos += 7;
				}
				Logger.log("HttpUtil", "url.substring(7)"
						+ link.substring(7) + ", endPos :" + endPos + "\n");
			} else {
				endPos = link.indexOf("/");
			}
		else {
			endPos = -1;
			link = "";
		}
		if (endPos != -1) {
			endPos++;
		}

		if (endPos != -1)
			url = link.substring(0, endPos);
		else {
			url = link;
		}
		if (!url.endsWith("/"))
			url = url + "/";
		return url;
	}

	/**
	 * Copies every entry except those with an empty name; all keys and values must be Strings.
	 */
	public static void copyHeaders(HttpResponse response, Map headers) {
		Set<Map.Entry> headerSet = headers.entrySet();
		for (Map.Entry me : headerSet) {
			String key = (String) me.getKey();
			String val = (String) me.getValue();
			if (!key.equals("")) {
				response.addHeader(key, val);
			}
		}
	}
}
