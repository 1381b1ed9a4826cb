/*
 * Parses one page of a category's program list and caches it by the category code and page number
 * the response carries. It keeps the total count and page count per code and saves the raw json
 * through saveCache. setRequest names the page the caller is waiting for. While filtering is on, a
 * response for any other code or page is still cached but returns without reporting a state, so
 * only the awaited page reports state 2.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.PageInfo;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.ListPage;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListParser  extends BaseParser {
	private static ProgramListParser instance = null;
	
	private String logTag = "ProgramListParser";

	// 按codeString和页码存储节目列表 key-value（分类编码-值（分页存储列表））
	private Map pageMap = new HashMap();

	// 存储总条数和总页数信息
	private Map pageInfoMap = new HashMap();
	
	// 当前请求列表项
	private String requestCode = "";

	private int requestPage = 0;
	
	// 是否根据当前分类筛选
	private boolean filterCurrent = true;

	public PageInfo getPageInfo(String codeString) {
		PageInfo info = null;
		if(pageInfoMap.get(codeString) != null)
			info = (PageInfo) pageInfoMap.get(codeString);
		return info;
	}
	
	public ListPage getPage(String codeString, int curPageIndex) {
		ListPage info = null;
		if(pageMap.get(codeString) != null) {
			Map map = (Map) pageMap.get(codeString);
			info = (ListPage) map.get(curPageIndex);
		}
		return info;
	}
	
	public String getRequestCode() {
		return requestCode;
	}
	
	/**
	 * Sets the pair that run compares against the response; setting it before each request makes a
	 * late reply for an earlier page get cached without a state report.
	 */
	public void setRequest(String codeString, int curPageIndex) {
		requestCode = codeString;
		requestPage = curPageIndex;
	}
	
	/**
	 * Once called, every parsed page reports state 2 for the life of this shared instance, since
	 * nothing here turns filtering back on.
	 */
	public void disableFilter() {
		filterCurrent = false;
	}
	
	public void clear() {
		pageInfoMap.clear();
		pageMap.clear();
		requestCode = "";
		requestPage = 0;
	}
	
	// 获取单例
	public static ProgramListParser getInstance() {
		if (instance == null)
			instance = new ProgramListParser();
		return instance;
	}
	
	@Override
	public void run() {
		try {

			JSONObject root = new JSONObject(json);
			ListPage pageInfo = new ListPage();
			int status = root.getInt("status");
			if (status < 0) {
				notifyState(1);
			} else {
				JSONArray array = root.getJSONArray("data");
				// With an empty data array nothing is cached or filtered and state 2 is still
				// reported.
				if(array.length() != 0) {
					JSONObject object = (JSONObject) array.opt(0);
					
					String codeString = object.getString("code");
					String type = object.getString("contentType");
					pageInfo.pageIndex = object.getInt("currentPage");
	
					// 总条数和总页数信息
					if (pageInfoMap.get(codeString) == null) {
						PageInfo totalInfo = new PageInfo();
						totalInfo.count = object.getInt("count");
						totalInfo.pageCount = object.getInt("pageCount");
						totalInfo.currentPage = pageInfo.pageIndex;
						LogReporter.logInfo(logTag, "codeString:" + codeString + " totalInfo.count:" + totalInfo.count + " totalInfo.pageCount:" + totalInfo.pageCount);
						
						pageInfoMap.put(codeString, totalInfo);
					}
					else {
						((PageInfo) pageInfoMap.get(codeString)).currentPage = pageInfo.pageIndex;
					}
	
					pageInfo.items = new ArrayList();
					JSONArray programArray = object.getJSONArray("items");
					for (int i = 0; i < programArray.length(); i++) {
						JSONObject programObject = (JSONObject) programArray.opt(i);
						
						ActorProgram mInfo = parseProgram(programObject, type);
						pageInfo.items.add(mInfo);
					}
	
					// 按页缓存数据
					if (pageMap.get(codeString) == null) {
						Map map = new HashMap();
						map.put(pageInfo.pageIndex, pageInfo);
						pageMap.put(codeString, map);
					} else {
						((Map) pageMap.get(codeString)).put(pageInfo.pageIndex, pageInfo);
					}
					
					LogReporter.logInfo(logTag, "curPageIndex:" + pageInfo.pageIndex + " listSize:" + pageInfo.items.size());
	
					// 缓存请求
					saveCache("programList_" + type + "_" + codeString + "_" + pageInfo.pageIndex, json);
					
					// 返回数据不是当前请求的数据时不通知
					if(filterCurrent) {
						// Example: after setRequest("hot", 3), a reply for "hot" page 2 is stored
						// and logged but reports no state.
						if(!requestCode.equals(codeString) || requestPage != pageInfo.pageIndex) {
							LogReporter.logInfo(logTag, "parse not current data:requestCode:" + requestCode + " requestPage:" + requestPage + " backCode:" + codeString + " backPage:" + pageInfo.pageIndex);
							return;
						}
					}
				}
				notifyState(2);
			}

		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(logTag, "parse error");
		}
	}
}
