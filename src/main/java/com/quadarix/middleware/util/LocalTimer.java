/*
 * Keeps a server-synchronised clock: syncTime fetches a datestamp from Core.server's getDate.jsp
 * and records it with the device time of receipt, and getTime adds the device time elapsed since
 * then. The syncing flag, guarded by the instance monitor, tells getTime a sync is in progress.
 */
package com.quadarix.middleware.util;

import android.util.Log;

import com.quadarix.middleware.Core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class LocalTimer {
	public static LocalTimer instance = null;
	private long serverTime = 0; //getDate中返回的时间戳
	private long syncedAt = 0; //getDate后获取的手机时间
	
	private int timeoutMillis = 2000;
	
	private boolean syncing = false;
	
	
	/**
	 * The first call constructs the instance, which runs a blocking network sync on the calling
	 * thread.
	 */
	public static LocalTimer getInstance(){
		if (instance == null){
			instance = new LocalTimer();
		}
		return instance;
	}
	
	private LocalTimer(){
		// start sync
		syncTime();
	}
	
	private void syncTime(){
		// request data
		try {
			synchronized (this) {
				syncing = true;
			}
			String url = Core.server + "/Service/getDate.jsp";
			// 建立http请求
			HttpClient client = new DefaultHttpClient();
			HttpParams httpParam = client.getParams();
			
			// 指定连接时参数
			httpParam.setParameter("http.protocol.handle-redirects", true);
			HttpConnectionParams.setConnectionTimeout(httpParam,timeoutMillis);
			HttpConnectionParams.setSoTimeout(httpParam,timeoutMillis);

			HttpGet request = new HttpGet(url);

			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() >= 200
					&& response.getStatusLine().getStatusCode() < 400) {

				InputStreamReader isr = null;
				BufferedReader br = null;
				StringBuilder sb = new StringBuilder();
				String encode = "";
				Header contentEncoding = response.getEntity()
						.getContentEncoding();
				if (contentEncoding != null) {
					encode = contentEncoding.getValue();
				}

				// Gzip-encoded bodies are decompressed; any other body is read as UTF-8.
				if (encode != null && encode.equals("gzip")) {
					GZIPInputStream gzin = new GZIPInputStream(response
							.getEntity().getContent());
					isr = new InputStreamReader(gzin);
				} else {
					isr = new InputStreamReader(response.getEntity()
							.getContent(), "utf-8");
				}
				br = new BufferedReader(isr);
				String line = br.readLine();
				while (line != null) {
					sb.append(line);
					line = br.readLine();
				}

				String ret = sb.toString();
				isr.close();
				
				// parse
				JSONObject json = new JSONObject(ret);
				long time = 0;
				if (json.has("datestamp")){
					// A missing datestamp leaves time 0, which getTime treats as not yet synced.
					time = Integer.parseInt(json.getString("datestamp").trim());
				}
				synchronized (this) {
					serverTime = time;
					syncedAt = System.currentTimeMillis();
				}
			} else {
				Log.e("middleware.util.LocalTimer", String.format(
						"request %s failed, status: %d", url, response
								.getStatusLine().getStatusCode()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			synchronized (this) {
				syncing = false;
			}
		}
	}
	
	public long getTime(){
		synchronized(this){
			if (syncing){
				try {
					// wait releases the monitor for up to timeoutMillis; if serverTime is still
					// not positive afterwards, 0 is returned.
					wait(timeoutMillis);
					if (serverTime <= 0){
						return 0;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Never synced: retry on the calling thread before computing.
		if (serverTime == 0){
			syncTime();
		}
		
		// The code treats serverTime as seconds: with serverTime 1000 and a sync 5500 ms ago the
		// result is 1005. If every sync failed, both values are 0 and this is the device clock in
		// seconds.
		long current = (System.currentTimeMillis() - syncedAt) / 1000 + serverTime;
		
		return current;
	}
}
