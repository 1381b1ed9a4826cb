/*
 * Turns a proxy request into a DownloadRequest, or null when the content type is unknown. The type
 * comes from the curExt parameter when present; otherwise the decoded url is probed, first through
 * AnalyzerCache and then by reading the first bytes of a live HTTP fetch. The two durations come
 * from the duration and preDur parameters.
 */
package com.quadarix.middleware.download.task;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.download.http.DownloadRequest;
import com.quadarix.middleware.download.http.HttpDownloader;
import com.quadarix.middleware.server.Request;

import java.io.IOException;
import java.net.URLDecoder;

public class RequestAnalyzer {

	/**
	 * Reads up to 16 bytes in one read. At least 7 bytes starting with #EXTM3U give 1, other
	 * content gives 0, and a shorter read leaves -1. The result, even -1, is cached only after a
	 * successful connect, and getType treats a cached -1 as a miss, so the next call probes again.
	 * The downloader is closed on every path.
	 */
	private static int detectType(String url)
	{
		int result = AnalyzerCache.getInstance().getType(url);;
		if(result != -1)
			return result;
		
		HttpDownloader downloader = new HttpDownloader();
		int responseCode =downloader.open(url);
		if ((responseCode<200) || (responseCode>=300))
		{
			Logger.log("RequestAnalyzer", "getSessionType Error: Connect Fail! ===>");
		}else{
			int length = 16;
			byte[] buffer = new byte[length];
			try {
			    int readlen = downloader.read(buffer, 0, length);
			    if(readlen >= 7) {
				    String tag = new String(buffer);
				    if (tag.startsWith("#EXTM3U")) {
					    result = 1;// m3u8 type
				    } else {
						result = 0;// ts type or other
				    }
			    }
			    AnalyzerCache.getInstance().put(url, result);
			} catch (IOException e) {
				Logger.log("RequestAnalyzer", "IOException ! ===>" + e.getMessage());
			}
		}
		downloader.close();
		return result;
	}
	
	/**
	 * Returns null when the type is -1, and DownloadHandler answers that with 404.
	 */
	public static DownloadRequest analyze(Request request) {

		DownloadRequest dlRequest = null;
		Logger.log("RequestAnalyzer","start analyze request ... ");
		int type = getType(request);
		if (type != -1) {
			int duration = parseDuration(request);
			int preDuration = parsePreDuration(request);
			dlRequest = new DownloadRequest(request, type, duration, preDuration);
			Logger.log("RequestAnalyzer","url=" + dlRequest.getUrl());
			Logger.log("RequestAnalyzer","startpos=" + dlRequest.getStartPos());
			Logger.log("RequestAnalyzer","type=" + type);
		}

		return dlRequest;
	}

	private static int getType(Request Request) {
		int type = -1;

		String urlExtName = Request.getParam("curExt");

		// An empty curExt triggers the network probe, which only ever yields 0, 1 or -1. Any other
		// value maps, ignoring case, m3u8 to 1, ts to 2 and everything else to 0.
		if (urlExtName.equalsIgnoreCase("")) {
			
			String url = URLDecoder.decode(Request.getParam("url"));		
			type = detectType(url);
		} else {
			if (urlExtName.equalsIgnoreCase("m3u8"))
				type = 1;
			else if (urlExtName.equalsIgnoreCase("ts"))
				type = 2;
			else
				type = 0;
		}
		return type;
	}

	/**
	 * Parses a decimal value and truncates it toward zero, so "12.9" gives 12. A non-numeric value
	 * throws NumberFormatException.
	 */
	private static int parseDuration(Request Request) {
		int duration = 0;
		String durationStr = Request.getParam("duration");
		if (durationStr != "") {
			duration = (int)Double.parseDouble(durationStr);
		}
		return duration;
	}
	
	/**
	 * Parses the preDur parameter the same way parseDuration parses duration.
	 */
	private static int parsePreDuration(Request Request) {
		int preDuration = 0;
		String preDurStr = Request.getParam("preDur");
		if (preDurStr != "") {
			preDuration = (int) Double.parseDouble(preDurStr);
		}
		return preDuration;
	}

	public RequestAnalyzer() {
	}
}
