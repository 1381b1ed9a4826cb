package com.quadarix.middleware.player;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches a text body over HTTP GET. Any failure gives "Error".
 */
public class HttpFetcher {
	/** The parse service's host as the code names it. */
	public static final String SERVICE_HOST = "http://api.videoservice.example";
	/** Where that host is served: the setting "parse.service", by default the local content stand-in. */
	public static String serviceUrl = System.getProperty("parse.service", "http://127.0.0.1:18080");

	public static String fetch(String url) {
		return fetch(url, null, 0);
	}

	/**
	 * vars go out as extra query parameters of url.
	 */
	public static String fetch(String url, HashMap<String, String> vars, int flowMode) {
		if (url.startsWith(SERVICE_HOST)) {
			url = serviceUrl + url.substring(SERVICE_HOST.length());
		}
		try {
			StringBuilder request = new StringBuilder(url);
			if (vars != null) {
				Iterator it = vars.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					request.append('&').append(URLEncoder.encode((String) entry.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(request.toString()).openConnection();
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				return "Error";
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "Error";
		}
	}
}
