/*
 * Caches paged program lists under a key string. Each key has its own map from page number to
 * ListPage and its own PageInfo. setKey chooses the key that later runs file their results under,
 * and changing it wipes both caches. In effect, only one key's data is held at a time. Lookups
 * return null for an unknown key or page.
 */
package com.quadarix.parser;

import com.quadarix.data.ActorProgram;
import com.quadarix.data.BaseParser;
import com.quadarix.data.ListPage;
import com.quadarix.data.PageInfo;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingerProgramParser extends BaseParser {
	private static SingerProgramParser instance = null;
	private Map pagesByKey;
	private String tag = "SingerProgramParser";
	private Map infoByKey;
	/**
	 * Starts as the empty string, so runs before any setKey file their results under "".
	 */
	private String key;
	
	public static SingerProgramParser getInstance() {
		if (instance == null)
			instance = new SingerProgramParser();
		return instance;
	}
	
	public SingerProgramParser() {
		pagesByKey = new HashMap();
		infoByKey = new HashMap();
		key = "";
	}
	
	public ListPage getPage(String key, int index) {
		// Returns null when either the key or the page number has no entry.
		return pagesByKey.get(key) == null ? null : (ListPage)((Map)pagesByKey.get(key)).get(Integer.valueOf(index));
	}
	
	public void setKey(String str) {
		// Setting the same key again keeps the cached pages and counts.
		if (key.equals(str))
			return;
		key = str;
		clear();
	}
	
	public PageInfo getPageInfo(String key) {
		return infoByKey.get(key) == null ? null:(PageInfo)infoByKey.get(key);
		
	}

	public void clear() {
		infoByKey.clear();
		pagesByKey.clear();
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonObject  = new JSONObject(json);
			ListPage page = new ListPage();
			if (jsonObject.getInt("status") < 0) {
				notifyState(1);
				return;
			}
			
			// Results are filed under the key that is current when parsing starts.
			String key = this.key;
			// Counts come only from the first response for a key; later pages never update them,
			// and a missing field gives 0.
			if (infoByKey.get(key) == null) {					
				PageInfo pageInfo = new PageInfo();
				pageInfo.count = jsonObject.optInt("count");
				pageInfo.pageCount = jsonObject.optInt("pageCount");
				infoByKey.put(key, pageInfo);
			}
			
			page.currentPage = jsonObject.getInt("currentPage");			
			page.items = new ArrayList();
			
			JSONArray items = jsonObject.getJSONArray("items");
			for (int i=0; i < items.length(); i++) {
				JSONObject item = (JSONObject)items.opt(i);
				ActorProgram actorItem = parseProgram(item, "");
				page.items.add(actorItem);
			}
			// The page map for a key is created on its first page; a repeated page number replaces
			// the earlier page.
			if (pagesByKey.get(key) == null) {
				Map map = new HashMap();
				map.put(page.currentPage, page);
				pagesByKey.put(key, map);
			} else {
				((Map)pagesByKey.get(key)).put(page.currentPage, page);
			}
			
			LogReporter.logInfo(tag,"curPageIndex:" + page.currentPage + " listSize:" + page.items.size());			
			notifyState(2);					
		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
		
	}
	

}
