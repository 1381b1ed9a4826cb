/*
 * Thread that makes one HttpRequester.httpGet call with the base URL and payload stored when it is
 * constructed.
 */
package com.quadarix.middleware;

public class UploadThread extends Thread {
	public static UploadThread instance = null;
	private static String baseUrl;
	private static String content;
	UploadThread(String url , String key){
		baseUrl = url;
		content = key;
	}
	
	@Override
	public void run(){
		HttpRequester.httpGet(baseUrl, content);
	}
}
