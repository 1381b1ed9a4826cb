/*
 * Measures download throughput for a URL: testUrl fetches it, checks the first bytes for an M3U8
 * header, and either downloads every listed segment or reads the response as one file. Counters
 * are volatile because the worker thread writes them while the timer thread in SpeedReportTask
 * reads them; stop() sets a flag that every read loop checks. start3 launches SpeedTestRunnable,
 * which drives these calls.
 */
package com.quadarix.middleware.speedtest;

import android.util.Log;

import com.quadarix.middleware.MiddlewareListener;
import com.quadarix.middleware.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class SpeedTester {
	
	String url;
	MiddlewareListener listener = null;
	int timeLimitSeconds = 10; //10秒
	private int maxItems = 50; //播放列表最多读取的条目数
	private String host;
	
	/**
	 * Whole seconds since the current download started, written by the read loops and read by
	 * SpeedReportTask.
	 */
	volatile int elapsedSeconds = 0;
	
	volatile boolean stopped = false;
	
	/**
	 * Cumulative byte count; downloadSingleFile resets it, downloadPlaylist keeps adding to it.
	 */
	volatile int bytesRead = 0;
	
	/**
	 * Status codes passed to listener.onError.
	 */
	public int resultOk = 0;
	public int resultFailed = 1;
	public int resultCancelled = 2;
	
	private String userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.95 Safari/537.36";
	
	private Runnable worker = new SpeedTestRunnable(this);
	
	public SpeedTester(String url, MiddlewareListener listener){
		this.url = url;
		this.listener = listener;
	}
	
	
	private LinkedList parsePlaylist(InputStream inputStream, String url) {
		LinkedList result = new LinkedList();
		
		InputStreamReader isr = null;
		BufferedReader br = null;
		
		int count = 0;
		try {
			isr = new InputStreamReader(inputStream);
			br = new BufferedReader(isr);
			
			
			String line = null;
			do {
				line = br.readLine();
				// In a do-while, continue jumps to the loop condition, so a null line ends the
				// loop there while blank and # lines are skipped.
				if (line == null || line.length() == 0){
					continue;
				}
				if (line.startsWith("#")){
					continue;
				}
				// Only non-comment lines count toward maxItems.
				count++;
				if (line.startsWith("http")){
					//绝对路径
					result.add(line);
				}else{
					//相对路径
					if (line.startsWith("/")){
						// Root-relative entries use the host of the URL most recently passed to
						// testUrl.
						result.add("http://" + host + line);
					}else{
						int index = url.lastIndexOf("/");
						String root = url.substring(0, index+1);
						result.add(root + line);
					}
				}
			} while (line != null && count < maxItems && !stopped);
			
			inputStream.close();
		} catch (MalformedURLException e) {
			Logger.log("SpeedTester", "getM3u8List MalformedURLException");
			listener.onError(resultFailed);
			e.printStackTrace();
		} catch (IOException e) {
			Logger.log("SpeedTester", "getM3u8List IOException");
			listener.onError(resultFailed);
			e.printStackTrace();
		}
		return result;
	}
	
	
	void testUrl(String testUrl) {
		try {
			URL url = new URL(testUrl);
			host = url.getHost();
			Log.d("SpeedTester", "host:" + host);
			HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();//获取连接
			
			urlcon.setConnectTimeout(8000);//设置连接主机超时（单位：毫秒）
			urlcon.setRequestProperty("User-agent", userAgent);
			
			urlcon.connect(); //连接
			InputStream is = urlcon.getInputStream();  //获取请求的资源  
			
			// isM3u8 has already consumed up to seven bytes, so those are not counted in
			// bytesRead; the same stream continues into the chosen branch.
			if (isM3u8(is)){
				Log.d("SpeedTester", "test m3u8 file...");
				LinkedList playlist = parsePlaylist(is, testUrl);
				downloadPlaylist(playlist);
			}else{
				Log.d("SpeedTester", "test single file...");
				downloadSingleFile(is);
			}
			
		} catch (MalformedURLException e) {
			Logger.log("SpeedTester", testUrl + ": MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.log("SpeedTester", testUrl + ": IOException");
			e.printStackTrace();
		}
		
	}
	
	private void downloadPlaylist(LinkedList playlist) {
		Log.d("SpeedTester", "downloadM3u8 start");
		
		URL m3u8url = null;
		HttpURLConnection urlcon = null;
		long startTime = System.currentTimeMillis();
		try {
			
			int index = 0;
			Logger.log("SpeedTester", "size:" + playlist.size());
			// Segments are fetched one after another; the loop ends after the list, after stop(),
			// or once elapsedSeconds reaches the limit.
			for(index = 0; index < playlist.size()  && !stopped && this.elapsedSeconds < this.timeLimitSeconds; index++){
				m3u8url = new URL((String)playlist.get(index));
				Logger.log("SpeedTester", "get item(" + index + ")==>" + (String)playlist.get(index));
				urlcon = (HttpURLConnection) m3u8url.openConnection();//获取连接
				urlcon.setRequestProperty("User-agent", userAgent);
				urlcon.setConnectTimeout(8000);//设置连接主机超时（单位：毫秒）
				urlcon.connect(); //连接
				InputStream is = urlcon.getInputStream();  //获取请求的资源   
				
				byte[] buff = new byte[512];  //分配空间
				int bytesTransfered = 0;
				while(true){
					bytesTransfered = is.read(buff);
					if (bytesTransfered == -1){
						Logger.log("SpeedTester", "read item(" + index + ") end");
						break;
					}
					bytesRead += bytesTransfered;
					// Time is measured from the start of this method, not per segment.
					elapsedSeconds = (int) (System.currentTimeMillis()-startTime)/1000;
					if (elapsedSeconds > timeLimitSeconds || stopped) break;
				}
				
				is.close(); //结束了关流
				
				Log.d("SpeedTester", "downloadM3u8 end");
			}
		} catch (MalformedURLException e) {
			Logger.log("SpeedTester", "downloadM3u8 MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			Logger.log("SpeedTester", "downloadM3u8 IOException");
			e.printStackTrace();
		} finally {
			if (urlcon != null) urlcon.disconnect();
		}
	}
	
	
	private boolean isM3u8(InputStream is){
		// A single read may return fewer than seven bytes; the unfilled zero bytes then make the
		// comparison fail and the stream is handled as a single file. On IOException the listener
		// gets resultFailed and the result is false.
		byte[] buff = new byte["#EXTM3U".length()];  //分配空间
		String m3u8indicator = "";
		try {
			int len = is.read(buff, 0, "#EXTM3U".length());
			m3u8indicator = new String(buff);
			Log.d("SpeedTester", "M3u8_PreFix read:" + m3u8indicator + ",len=" + len);
		} catch (IOException e) {
			listener.onError(resultFailed);
			e.printStackTrace();
		}
		
		boolean result = "#EXTM3U".equals(m3u8indicator);
		return result;
	}

	private void downloadSingleFile(InputStream is) {
		Log.d("SpeedTester", "downloadSingleFile start");
		// Resets the counter so the reported rate covers only this file.
		bytesRead = 0;
		byte[] buff = new byte[512];  //分配空间
		
		int bytesTransfered = 0;
		long startTime = System.currentTimeMillis();
		try {
			while((bytesTransfered = is.read(buff)) != -1){
				bytesRead += bytesTransfered;
				elapsedSeconds = (int) (System.currentTimeMillis()-startTime)/1000;
				if (elapsedSeconds > timeLimitSeconds || stopped) break;
			}
			is.close(); //结束了关流
			Log.d("SpeedTester", "downloadSingleFile end");
		} catch (IOException e) {
			Logger.log("SpeedTester", "downloadSingleFile IOException");
			try { is.close(); } catch (IOException ignored) { }
		}
	}

	public void stop(){
		Log.d("SpeedTester", "stop");
		stopped = true;
	}
	
	/**
	 * Each call starts a new thread running the same worker instance.
	 */
	public void start3(){
		new Thread(worker, "TesterRunnable").start();
	}
}
