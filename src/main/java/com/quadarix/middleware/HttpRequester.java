/*
 * Sends a log upload as an HTTP GET on a background thread and reports the outcome through a
 * StatusCallback. uploadLog stores the callback in a static field and starts an UploadThread,
 * which calls httpGet. httpGet URL-encodes the payload as UTF-8, appends it to the URL, and waits
 * up to four seconds each to connect and to read. It reports 200 for a 200 reply, and 404 for any
 * other status or a failed request.
 */
package com.quadarix.middleware;

import android.util.Log;

import com.quadarix.middleware.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequester {
	private static StatusCallback callback = null;

	public static void uploadLog(int operation , String params , StatusCallback cb){
		// Only operation 0 does anything; other values are ignored and leave the stored callback
		// unchanged.
		switch(operation){
		case 0:
			callback = cb ;
			new UploadThread(Core.server + "/uploadlog/?log=",params).start();
		}
	}
	static void httpGet(String url , String encodekey) {
		HttpResponse response = null;
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 4000);
		HttpConnectionParams.setSoTimeout(httpParameters, 4000);
		HttpClient client =  new DefaultHttpClient(httpParameters);
		try {
			String encodeValue = URLEncoder.encode(encodekey, "utf-8");
			url = url + encodeValue;
		} catch (UnsupportedEncodingException e) {
			url = null;
			e.printStackTrace();
		}
		if (url == null) {
			Log.i("AppHttpRequest", "request url == null");
		}
		
		HttpGet get = new HttpGet(url);
		try {
			response = client.execute(get);
		} catch (Exception e) {
			response = null;
			e.printStackTrace();
			Log.i("AppHttpRequest", "request fail: " + url);
			if (get != null)
				get.abort();
			if(callback!=null)
				callback.onStatus(404);
		} finally {
			if (get != null)
				get.abort();
			if (response != null) {
				Logger.log("AppHttpRequest", "response:" + response.getStatusLine());
				if (callback != null) {
					if(response.getStatusLine().getStatusCode()==200)
					callback.onStatus(200);
					else
						callback.onStatus(404);
				}
				// The stored callback is cleared only after a response arrives; an exception
				// leaves it set.
				callback = null;
			}
		}

	}

}
