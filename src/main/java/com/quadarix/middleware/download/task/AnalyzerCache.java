/*
 * Remembers the detected type code for each URL, so repeat requests skip the network probe. The
 * map is static and shared through the single instance, and it holds at most 10 entries.
 */
package com.quadarix.middleware.download.task;

import com.quadarix.middleware.log.Logger;

import java.util.HashMap;
import java.util.Iterator;

public class AnalyzerCache {
	
	private static AnalyzerCache instance = new AnalyzerCache();
	private static HashMap cache = new HashMap();
	private final int maxSize = 10;
	
	public AnalyzerCache() {

	}
	
	public static AnalyzerCache getInstance() {
		return instance;
	}
	
	/**
	 * Returns -1 on a miss, the same value RequestAnalyzer treats as an unknown type.
	 */
	public int getType(String url) {
		int result = -1;
		if(cache.containsKey(url))
			 result = (Integer) cache.get(url);
		Logger.log("RequestAnalyzerCache", "get=> " + url + ":" + result);
		return result;
	}
	
	public void put(String url, int type) {
		// When the map is full, it drops the first key in HashMap iteration order, which is not
		// necessarily the oldest entry.
		if(cache.size() >= maxSize) {
			Iterator key = cache.keySet().iterator();
			String keyUrl = (String)key.next();
			cache.remove(keyUrl);
		}
		cache.put(url, type);
		Logger.log("RequestAnalyzerCache", "add=> " + url + ":" + type + ", total size:" + cache.size());
	}
	
	public void clear() {
		cache.clear();
	}
}
