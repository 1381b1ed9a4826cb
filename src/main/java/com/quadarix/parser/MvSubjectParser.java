/*
 * Parses one page of a subject's program list and caches it by subject id and page number,
 * together with the subject's total count and page count. The subject id comes from setSubjectId,
 * not from the response, so it must be set before run. Switching to a different id empties both
 * caches, while setting the same id again keeps them.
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

public class MvSubjectParser extends BaseParser {
	private static MvSubjectParser instance = null;
	
	private String logTag = "MVSubjectParser";

	// 按页存储节目列表
	private Map pageMap = new HashMap();
	
	// 专题信息
	private Map pageInfoMap = new HashMap();
	
	// 专题id
	private String currentSubjectId = "";

	// 获取专题信息
	public PageInfo getPageInfo(String subjectId) {
		PageInfo info = null;
		if(pageInfoMap.get(subjectId) != null)
			info = (PageInfo) pageInfoMap.get(subjectId);
		return info;
	}
	
	// 获取对应专题id和页码的节目
	public ListPage getPage(String subjectId, int page) {
		ListPage info = null;
		if(pageMap.get(subjectId) != null) {
			Map map = (Map) pageMap.get(subjectId);
			info = (ListPage) map.get(page);
		}
		return info;
	}
	
	// 保存专题id
	public void setSubjectId(String subjectId) {
		if (!currentSubjectId.equals(subjectId)) {
			currentSubjectId = subjectId;
			clear();
		}
	}
	
	// 清空数据
	public void clear() {
		pageInfoMap.clear();
		pageMap.clear();
	}
	
	// 获取单例
	public static MvSubjectParser getInstance() {
		if (instance == null)
			instance = new MvSubjectParser();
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
				
				String codeString = currentSubjectId;

				// 专题总条数和总页数信息
				if (pageInfoMap.get(codeString) == null) {
					PageInfo totalInfo = new PageInfo();
					totalInfo.count = root.optInt("count");
					totalInfo.pageCount = root.optInt("pageCount");
					pageInfoMap.put(codeString, totalInfo);
				}

				// currentPage is required, unlike the totals, because it is the cache key: with
				// subject "a" and currentPage 2 the page is stored at pageMap["a"][2].
				pageInfo.pageIndex = root.getInt("currentPage");

				pageInfo.items = new ArrayList();
				JSONArray programArray = root.getJSONArray("items");
				for (int i = 0; i < programArray.length(); i++) {
					JSONObject programObject = (JSONObject) programArray.opt(i);

					ActorProgram mInfo = parseProgram(programObject, "");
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

				notifyState(2);

			}

		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(logTag, "parse error");
		}
	}
}
