/*
 * Parses one page of a paged retrieval listing from the inherited json text and caches it by its
 * page number, so earlier pages stay readable while later ones load. The first page also supplies
 * the total item count and page count in the shared pageInfo, and receiving it clears pages cached
 * from an earlier listing. Callers run the parser, wait for state 2, then read getPage and
 * getPageInfo. reset zeroes the totals and empties the cache without replacing the pageInfo
 * object.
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

public class RetrievalListParser extends BaseParser {
	private static RetrievalListParser instance = null;
	/**
	 * Keyed by currentPage, so a second response for the same page number replaces the first.
	 */
	private Map<Integer, ListPage> pages;
	private String tag = "RetrivalListParser";
	private PageInfo pageInfo;
	
	public static RetrievalListParser getInstance() {
		if (instance == null)
			instance = new RetrievalListParser();
		return instance;
	}
	
	public RetrievalListParser() {
		pageInfo = new PageInfo();
		pages = new HashMap<Integer, ListPage>();
	}
	
	/**
	 * Returns null for any page number not parsed since the last clear.
	 */
	public ListPage getPage(int index) {
		return pages.get(index);
	}
	
	public PageInfo getPageInfo() {
		return pageInfo;
	}
	
    public void reset() {
		pageInfo.count = 0;
		pageInfo.pageCount = 0;
		pages.clear();
	}
	@Override
	public void run() {
		try {
			JSONObject jsonObject  = new JSONObject(json);
			ListPage page = new ListPage();
			// A negative status reports state 1 and leaves the cache and totals as they were.
			if (jsonObject.getInt("status") < 0) {
				notifyState(1);
				return;
			}
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// Only the first entry of "data" is read; an empty array fails the request.
			JSONObject jsonData = (JSONObject) jsonArray.opt(0);
			page.currentPage = jsonData.getInt("currentPage");
			// the first page also carries the totals
			if (page.currentPage == 1) {
				// Example: with pages 1 to 3 cached, a new page 1 leaves only page 1 in the map.
				pages.clear();
				pageInfo.count = jsonData.getInt("count");
				pageInfo.pageCount = jsonData.getInt("pageCount");
			}
			page.items = new ArrayList<ActorProgram>();
			
			JSONArray items = jsonData.getJSONArray("items");
			for (int i=0; i < items.length(); i++) {
				JSONObject item = (JSONObject)items.opt(i);
				ActorProgram actorItem = parseProgram(item, "");
				page.items.add(actorItem);
			}
			pages.put(page.currentPage, page);	
			
			LogReporter.logInfo(tag,"curPageIndex:" + page.currentPage + " listSize:" + page.items.size());			
			notifyState(2);		
			
		} catch (JSONException | NullPointerException e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
		
	}
	

}
