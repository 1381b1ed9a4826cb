/*
 * Parses a related-programs response into a shared list of ActorProgram entries built by
 * parseProgram. It reports state 2 after the read and state 1 on a negative status or JSON error.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.ActorProgram;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramRelevanceParser  extends BaseParser {
	private static ProgramRelevanceParser instance = null;
	
	private String logTag = "ProgramRelevanceParser";

	// 相关节目列表
	private ArrayList programList = new ArrayList();
	
	// 为true时从根节点读取items
	private boolean useRootItems = false;
	
	// 获取相关节目列表
	public ArrayList getProgramList() {
		return programList;
	}

	public static ProgramRelevanceParser getInstance() {
		if (instance == null)
			instance = new ProgramRelevanceParser();
		return instance;
	}
	
	/**
	 * One-way switch on the shared instance: from then on run reads items from the root instead of
	 * from data.
	 */
	public void enableRootItems() {
		useRootItems = true;
	}

	@Override
	public void run() {
		try {
			JSONObject root = new JSONObject(json);
			int status = root.getInt("status");
			if (status < 0) {
				notifyState(1);
			} else {
				// Cleared only after a non-negative status, so a failed status keeps the previous
				// list; a JSON error midway leaves the entries read so far.
				programList.clear();
				JSONArray array;
				if(useRootItems) 
					array = root.getJSONArray("items");
				else 
					array = root.getJSONObject("data").getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					
					ActorProgram mInfo = parseProgram(object, "");
					programList.add(mInfo);
				}
				LogReporter.logInfo(logTag, "programSize:" + programList.size());
				notifyState(2);
			}
		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(logTag, "parse error");
		}
	}
}
