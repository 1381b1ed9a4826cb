/*
 * Turns a tree of retrieval sites into RetrievalSite objects held in siteMap, read back one at a
 * time through getSite. Each site's child nodes are split into sort tags and filter groups, with
 * one name-and-code SiteTag per leaf. Every run starts from an empty map, and state 2 is reported
 * only when the whole tree parses. A JSON error anywhere reports state 1 and leaves only the sites
 * completed before it.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.RetrievalSite;
import com.quadarix.data.SiteTag;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one RetrievalSite per top-level child, keyed by its code. A child node coded "sort" fills
 * sortTags, and every other node becomes a filter group.
 */
public class RetrievalSiteParser extends BaseParser {
	private static RetrievalSiteParser instance = null;
	private String tag = "RetrievalSiteParser";
	/**
	 * Keyed by site code; a later site with a duplicate code overwrites the earlier one.
	 */
	private Map siteMap;
	
	public static RetrievalSiteParser getInstance() {
		if (instance == null)
			instance = new RetrievalSiteParser();
		return instance;
	}
	
	public RetrievalSiteParser() {
		siteMap = new HashMap();
	}
	
	/**
	 * Returns null for a code absent from the last parsed tree.
	 */
	public RetrievalSite getSite(String code) {
		return (RetrievalSite)siteMap.get(code);
	}
	
	public void run() {
		try {
			JSONObject mObject = new JSONObject(json);

			// Cleared before reading children, so a failed run keeps only the sites parsed before
			// the error.
			siteMap.clear();

			JSONArray mainArray = mObject.getJSONArray("children");
			for (int i = 0; i < mainArray.length(); i++) {
				// children
				JSONObject siteObject = (JSONObject) mainArray.opt(i);
				RetrievalSite site = new RetrievalSite();
				site.name = siteObject.getString("name"); //name
				site.code = siteObject.getString("code"); //code
				// filterCodes and filterGroups are parallel lists: the code at index i names the
				// group at index i.
				site.filterCodes = new ArrayList();
				site.filterGroups = new ArrayList();
				site.sortTags = new ArrayList();				
				JSONArray childArray = siteObject.getJSONArray("children");
				// subChildren
				for (int j = 0; j < childArray.length(); j++) {
					JSONObject nodeObject = (JSONObject) childArray.opt(j);
					// A node without a code string throws, failing the whole run.
					if (nodeObject.getString("code").equals("sort")) {
						JSONArray sortArray = nodeObject.getJSONArray("children");
						for (int k = 0; k < sortArray.length(); k++) {
							JSONObject sortNode = (JSONObject)sortArray.opt(k);
							SiteTag siteTag = new SiteTag();
							siteTag.name = sortNode.getString("name");
							siteTag.code = sortNode.getString("code");
							site.sortTags.add(siteTag);
						}
					} else {						
						// Read before the skip check, so even a skipped node needs a children
						// array or the run fails.
						JSONArray valueArray = nodeObject.getJSONArray("children");
						
						// the language filter is skipped for the mv site
						if (!site.code.equals("mv") || !nodeObject.getString("code").equals("language")) {
							site.filterCodes.add(nodeObject.getString("code"));//code
							ArrayList group = new ArrayList();
							for (int k = 0; k < valueArray.length(); k++) {
								JSONObject child = (JSONObject) valueArray.opt(k);
								SiteTag siteTag = new SiteTag();
								siteTag.name = child.getString("name");
								siteTag.code = child.getString("code");
								group.add(siteTag);
							}
							site.filterGroups.add(group);
						}						
					}
				}
				siteMap.put(site.code, site);
			}

			notifyState(2);
		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}

}
