/*
 * Parses a subject response into the shared DataCenter. It fills the keywords, then reads the
 * first subject page's mode, background, index flag and layout regions, then the items filed under
 * that page's object code. objectType and the item list's key are both taken from the first region
 * that supplies them. Any exception, including a malformed region location, reports state 1, while
 * the fields already written keep their new values. reset clears the regions and items in place
 * and leaves keywords, mode and showIndex as they are.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.DataCenter;
import com.quadarix.data.SubjectItem;
import com.quadarix.data.SubjectRegion;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectParser extends BaseParser {	
	private static SubjectParser instance = null;
	public static SubjectParser getInstance() {

		if (instance == null)
			instance = new SubjectParser();
		return instance;
	}			

	private String tag = "SubjectParser";
	private DataCenter subjectInfo;
	
	public SubjectParser() {		
		subjectInfo = new DataCenter();
	}
	
	public DataCenter getSubjectInfo() {
		return subjectInfo;
	}
	
	
	public void reset() {
		subjectInfo.backgroundImage = "";
		subjectInfo.objectType = 0;
		if (subjectInfo.regions != null)
			subjectInfo.regions.clear();
		if (subjectInfo.items != null)
			subjectInfo.items.clear();
	}
	

	@Override
	public void run() {
		try {
			JSONObject mObject = new JSONObject(json);
			// Set from the first region whose objectCode is non-empty; it stays empty when no
			// region has one.
			String itemObjectCode = "";
			JSONObject subjectObject = mObject.getJSONObject("subject");
			subjectInfo.keywords = subjectObject.optString("keywords");
			
			LogReporter.logInfo("tag", "sbjectInfo.keyword:" + subjectInfo.keywords);
			
			JSONArray pageArray = subjectObject.getJSONArray("subjectPages");			

			// only the first page is used
			if (0 < pageArray.length()) {
				// subjectPages
				JSONObject pageObject = (JSONObject) pageArray.opt(0);
				
				subjectInfo.mode = pageObject.optInt("mode");
				
				LogReporter.logInfo("tag", "sbjectInfo.subjectMode:" + subjectInfo.mode);
				// A missing background image throws, failing the whole run.
				subjectInfo.backgroundImage = pageObject.getString("backgroundImage");

				subjectInfo.showIndex = false;
				
				if (pageObject.optInt("showIndex") == 1)
					subjectInfo.showIndex = true;
				
				// The value -1 marks objectType as unset until the first region is read. If that
				// region has no objectType, optInt gives 0, and 0 is kept. With no regions it
				// stays -1.
				subjectInfo.objectType = -1;				
				// Regions are replaced only when at least one page exists; with no pages, the
				// previous regions and page fields remain.
				subjectInfo.regions = new ArrayList();

				JSONArray regionArray = pageObject.getJSONArray("subjectRegions");
				// subjectRegions
				for (int j = 0; j < regionArray.length(); j++) {
					SubjectRegion subjectRegion = new SubjectRegion();
					
					JSONObject regionObject = (JSONObject) regionArray.opt(j);
					
					// location is "left,top,right,bottom"
					String[] locationArray = regionObject.optString("location").split(",");
					subjectRegion.x = Integer.parseInt(locationArray[0]);
					subjectRegion.y = Integer.parseInt(locationArray[1]);
					// Example: "10,20,110,70" gives x 10, y 20, width 100 and height 50. Fewer
					// than four parts or a non-number throws and fails the run.
					subjectRegion.width = Integer.parseInt(locationArray[2]) - subjectRegion.x;
					subjectRegion.height = Integer.parseInt(locationArray[3]) - subjectRegion.y;
					
					subjectRegion.itemWidth = regionObject.optInt("item_width");
					subjectRegion.itemHeight = regionObject.optInt("item_height");
					
					subjectRegion.value = regionObject.optString("value");
					
					if (subjectInfo.objectType == -1) 
						subjectInfo.objectType = regionObject.optInt("objectType");	
					
					if (itemObjectCode.length() == 0)
						itemObjectCode = regionObject.optString("objectCode");
					
					subjectRegion.pageSize = regionObject.optInt("pageSize");	
					subjectRegion.showFontColor = regionObject.optString("showFontColor");
					subjectRegion.hidFontColor = regionObject.optString("hidFontColor");					
					subjectInfo.regions.add(subjectRegion);
				}
			}

			// A missing subjectItems object throws here and fails the run.
			JSONObject itemObject = mObject.getJSONObject("subject").getJSONObject("subjectItems");
			if (itemObject != null) {				
				subjectInfo.items = new ArrayList();
				// Both fields refer to the same list, so reset's clear of items also empties
				// subjects.
				subjectInfo.subjects = subjectInfo.items;				
				// optJSONArray gives null when the code is absent, including the empty code, which
				// leaves the item list empty.
				JSONArray subjectItemArray = itemObject.optJSONArray(itemObjectCode);
				if (subjectItemArray != null) {
					// subjectItems
					for (int j = 0; j < subjectItemArray.length(); j++) {
						SubjectItem subjectItem = new SubjectItem();
						JSONObject item = (JSONObject) subjectItemArray.opt(j);
						subjectItem.icon = item.optString("item_icon1");
						subjectItem.sid = item.optString("item_sid");
						subjectItem.title = item.optString("title");											
						
						subjectItem.contentType = item.optString("item_contentType");
						subjectItem.duration = item.optInt("item_duration");	
						subjectItem.source = item.optString("item_source");	
						subjectItem.timeline = item.optString("timeline");
						subjectItem.subhead = item.optString("subhead");										
						// The rank rows and panels read these names.
						subjectItem.name = subjectItem.title;
						subjectItem.imgUrl = subjectItem.picture = subjectItem.icon;
						subjectItem.extraText = subjectItem.subhead;
						
						subjectInfo.items.add(subjectItem);
					}
				}
			}				
			notifyState(2);
		} catch (Exception e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}	
	
}
