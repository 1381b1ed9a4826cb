/*
 * Parses a tree of site categories. Each root child becomes a SiteCategory keyed by its
 * contentType, and each of its children becomes a SiteItem. Sites of type 8 also get their own
 * children stored as a list under the site code. No status field is checked. A missing key read
 * outside parseSiteItem fails the run with state 1, and the raw json is saved with saveCache only
 * after a complete parse.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.SiteCategory;
import com.quadarix.data.SiteItem;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramSiteParser  extends BaseParser {
	private String logTag = "ProgramSiteParser";
	
	// 按节目类型存储站点分类
	private Map categoryMap = new HashMap();
	
	// 存储type为8的站点下的子站点
	private Map childSiteMap = new HashMap();
	
	private static ProgramSiteParser instance = null;
	
	public SiteCategory getCategory(String categoryType) {
		return (SiteCategory) categoryMap.get(categoryType);
	}
	
	public ArrayList getChildSites(String siteCode) {
		return  (ArrayList) childSiteMap.get(siteCode);
	}
	
	
	// 获取单例
	public static ProgramSiteParser getInstance() {
		if (instance == null)
			instance = new ProgramSiteParser();
		return instance;
	}
	
	
	/**
	 * Exceptions are swallowed: a missing name, code or type stops filling at that point, and the
	 * item is returned with its remaining fields, aliases included, as a new SiteItem has them.
	 */
	private SiteItem parseSiteItem(JSONObject object) {
		SiteItem info = new SiteItem();
		try {
			info.name = object.getString("name");
			info.code = object.getString("code");
			info.type = object.getInt("type");
			if(object.has("templateCode"))
				info.templateCode = object.optString("templateCode");
			else
				info.templateCode = "";
			if(object.has("bgImage"))
				info.bgImage = object.optString("bgImage");
			else
				info.bgImage = "";
			// The list screens read the type, the picture and the code under these names.
			info.kind = info.contentType = info.type;
			info.src = info.bgImage;
			info.sid = info.code;
		} catch (Exception e) {
			
		}
		return info;
	}
	
	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(json);
			SiteCategory group;
			categoryMap.clear();
			JSONArray array = root.getJSONArray("children");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = (JSONObject) array.opt(i);
				
				group = new SiteCategory();
				group.name = object.getString("name");
				group.contentType = object.getString("contentType");
					
				group.sites = new ArrayList();
				
				JSONArray siteList = object.getJSONArray("children");
				for (int j = 0; j < siteList.length(); j++) {
					JSONObject siteObject = (JSONObject) siteList.opt(j);
					
					SiteItem siteInfo = parseSiteItem(siteObject);
					
					// type为8时解析子站点列表
					if(siteInfo.type == 8) {
						// A type-8 site must have a children array or the whole run fails. The map
						// entry is written inside the loop, so a type-8 site with no children gets
						// no entry and getChildSites returns null for it.
						JSONArray childList = siteObject.getJSONArray("children");
						ArrayList childInfoList = new ArrayList();
						for (int k = 0; k < childList.length(); k++) {
							SiteItem childInfo = parseSiteItem((JSONObject) childList.opt(k));
							childInfoList.add(childInfo);
							childSiteMap.put(siteInfo.code, childInfoList);
						}
					}
					
					group.sites.add(siteInfo);
				}
				// A later category with the same contentType replaces the earlier one.
				categoryMap.put(group.contentType, group);
				LogReporter.logInfo(logTag, "siteName:" + group.name + " siteSize:" + group.sites.size());
			}
			
			saveCache("listSite" , json);
			notifyState(2);
		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(logTag, "parse error");
		}
	}
}
