/*
 * Builds the list of short videos related to a main item. The list holds the entries of metadata
 * group "1", then the item given to setMainItem, then the entries of group "2". mainIndex records
 * where the main item sits. setMainItem must be called before run; otherwise a null entry is
 * placed at mainIndex. The list is cleared and rebuilt on each successful status.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.RelevanceItem;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortVideoRelevanceParser extends BaseParser {
    private static ShortVideoRelevanceParser instance = null;
    private String tag = "ShortVideoRelevanceParser";
    private RelevanceItem mainItem;
    private ArrayList relevanceList;
    private int mainIndex;
    
    public static ShortVideoRelevanceParser getInstance() {
        if (instance == null)
            instance = new ShortVideoRelevanceParser();
        return instance;
    }
    
    public ShortVideoRelevanceParser() {
        mainItem = null;
        relevanceList = new ArrayList();
        mainIndex = 0;       
    }
    
    /**
     * Errors are only logged, so a missing group adds nothing and a failure partway through keeps
     * the entries added before it.
     */
    private void parseItems(JSONObject metaData, String arrayType) {
    	try {
	    	JSONArray itemArray = metaData.getJSONArray(arrayType);
	    	for (int i=0; i < itemArray.length(); i++) {
	    		JSONObject itemObject = (JSONObject)itemArray.opt(i);
	    		RelevanceItem relevanceItem = new RelevanceItem();
	    		relevanceItem.title = itemObject.optString("title");
	    		relevanceItem.sid = itemObject.optString("sid");
	    		relevanceItem.duration =  itemObject.optInt("duration");
	    		relevanceItem.icon = itemObject.optString("icon");
	    		// id mirrors sid, and both imgUrl and picUrl mirror icon, so readers of any of
	    		// those names get the same values.
	    		relevanceItem.id = relevanceItem.sid;
	    		relevanceItem.imgUrl = relevanceItem.picUrl = relevanceItem.icon;
	    		relevanceItem.sourceLogo = itemObject.optString("source_logo");
	    		relevanceList.add(relevanceItem);
	    	}
    	} catch (Exception e) {
    		LogReporter.logInfo(tag, "parse RelevanceItem error" );
    	}
    }
    
    public void setMainItem(RelevanceItem item) {
    	mainItem = item;
    }
    
	public ArrayList getRelevanceList() {
		return relevanceList;
	}

	public int getMainIndex() {
		return mainIndex;
	}

	@Override
	public void run() {

		try {
			JSONObject jsonObject = new JSONObject(json);
			
			if (jsonObject.getInt("status") < 0) {
				notifyState(1);
				return;
			}
				

			// Cleared only after the status check, so a negative status keeps the previous list.
			relevanceList.clear();

			JSONObject metaData = jsonObject.getJSONObject("metadata");

			parseItems(metaData, "1");
			
			// the main item sits between group "1" and group "2"
			mainIndex = relevanceList.size();
			
			relevanceList.add(mainItem);
		

			parseItems(metaData, "2");

			LogReporter.logInfo(tag,"relevance size:" + relevanceList.size());

			notifyState(2);

		} catch (Exception e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}

}
