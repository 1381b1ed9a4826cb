/*
 * Parses three kinds of search response, chosen by setMode: hot keywords in mode 1, full search
 * results in mode 2 and one person's programs in mode 4. run dispatches on the mode and reports
 * state 2 only after the chosen parse succeeds. In mode 2 it also requires that the response
 * echoes the current keyword. setMode(2) creates the sections list and person group that reset and
 * parseSearchResult use in that mode, so it must be called before either of them. Results stay in
 * the parser's fields for the getters to read.
 */
package com.quadarix.parser;

import com.quadarix.data.ActorProgram;
import com.quadarix.data.BaseParser;
import com.quadarix.data.DatabaseManager;
import com.quadarix.data.PersonGroup;
import com.quadarix.data.PersonItem;
import com.quadarix.data.SearchCategory;
import com.quadarix.data.SearchResult;
import com.quadarix.data.SearchSection;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParser extends BaseParser {
	private String tag = "SearchParser";
	/**
	 * Modes 1, 2 and 4 are handled; any other value makes run report state 2 without parsing
	 * anything.
	 */
	private int mode = 0;
	private String keyword = "";
	/**
	 * Filled from the response's searchkey, or the empty string when that key is absent.
	 */
	private String searchKey = "";
	private ArrayList hotKeywords;
	private SearchResult searchResult;
	/**
	 * Maps a person's name to the list of ActorProgram parsed for them; filled by parsePerson and
	 * cleared by reset in mode 4.
	 */
	private Map personMap;
	
	public SearchParser() {
		hotKeywords = new ArrayList();
		searchResult = new SearchResult();
		personMap = new HashMap();
	}
	

	public ArrayList getHotKeywords() {
		return hotKeywords;
	}
	
	/**
	 * Only mode 2 gets new result objects, replacing those from earlier searches; other modes keep
	 * whatever is there.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		switch (mode) {
		case 2:
			searchResult.sections = new ArrayList();
			searchResult.personGroup = new PersonGroup();
		}
	}
	
	/**
	 * Only the keyword is lowercased, so the check in run matches a searchkey that is already
	 * lowercase. Example: keyword "ABC" is stored as "abc" and would not match a searchkey "ABC".
	 * A null keyword throws.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword.toLowerCase();
	}
	
	public SearchResult getSearchResult() {
		return searchResult;
	}
	
	/**
	 * Mode 1 has nothing to reset here because parseHotKeywords clears hotKeywords itself.
	 */
	public void reset() {
		switch (mode) {
		case 2:
			searchResult.sections.clear();
			searchResult.personGroup.persons.clear();
			searchResult.personGroup.title = "";
			break;
		case 4:
			personMap.clear();
			break;			
		}
	}

	/**
	 * Errors are caught here, so a missing or bad section reports state 1 and is skipped while the
	 * remaining sections still parse. Example: without a "hot" array, state 1 is sent, the other
	 * five sections are added and run may still send state 2 afterwards.
	 */
	private void parseSection(JSONObject jsonObject, String sectionType, String sectionTitle) {
		try {
			SearchSection section;
			JSONArray searchArray;
			searchArray = jsonObject.getJSONArray(sectionType);
			section = new SearchSection();
			section.title = sectionTitle;
			section.programs = new ArrayList();
			for (int i = 0; i < searchArray.length(); i++) {
				JSONObject itemObject = (JSONObject) searchArray.opt(i);
				ActorProgram item = parseProgram(itemObject, "");
				section.programs.add(item);
			}
			// any non-empty section clears the empty flag
			if (section.programs.size() > 0 && searchResult.isEmpty)
				searchResult.isEmpty = false;
			// Sections are appended in call order, so their order is fixed by parseSearchResult.
			searchResult.sections.add(section);
			LogReporter.logInfo(tag,"parse result " + sectionType + " size:" + section.programs.size());
			
			LogReporter.logInfo(tag,"result is Ok:" + searchResult.isEmpty);

		} catch (Exception e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse result error");
		}
	}
	
	private boolean parseHotKeywords() {
		try {
			JSONObject mObject = new JSONObject(json);

			if (mObject.getInt("status") < 0) {
				notifyState(1);
				return false;
			}

			hotKeywords.clear();

			JSONArray mainArray = mObject.getJSONArray("keyWords");
			for (int i = 0; i < mainArray.length(); i++) {
				JSONObject itemObject = (JSONObject) mainArray.opt(i);
				// Each hot keyword is kept as a DatabaseManager holding its searchCode,
				// contentType and title.
				DatabaseManager item = new DatabaseManager();
				item.searchCode = itemObject.getString("searchCode");
				item.contentType = itemObject.getString("contentType");
				item.title = itemObject.getString("title");
				hotKeywords.add(item);
			}

		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse hotkey error");
			return false;
		}
		return true;
	}


	private boolean parseSearchResult() {
		
		try {
			JSONObject jsonObject = new JSONObject(json);

			// optInt yields 0 when status is absent, so a response without a status counts as
			// success here, unlike the other parses that use getInt.
			if (jsonObject.optInt("status") < 0) {
				notifyState(1);
				return false;
			}
			
			this.searchKey = jsonObject.optString("searchkey");
			
			searchResult.sections.clear();
			// Starts true and becomes false as soon as any section or the person list has an
			// entry.
			searchResult.isEmpty = true;
			
			parseSection(jsonObject, "items", SearchCategory.all);
			parseSection(jsonObject, "movietv", SearchCategory.movieTv);
			parseSection(jsonObject, "zongyi", SearchCategory.variety);			
			parseSection(jsonObject, "hot", SearchCategory.hot);					
			parseSection(jsonObject, "comickids", SearchCategory.comicKids);
			parseSection(jsonObject, "mv", SearchCategory.mv);
						
			JSONArray personArray;
			// A missing person array throws and returns false, with the sections already parsed
			// left in searchResult.
			personArray = jsonObject.getJSONArray("person");
			
			searchResult.personGroup.title = "\u5bfc\u6f14\u6f14\u5458";
			// A fresh list on each parse; in mode 2, reset clears this list in place.
			searchResult.personGroup.persons = new ArrayList();		
			
			for (int i = 0; i < personArray.length(); i++) {
				JSONObject itemObject = (JSONObject) personArray.opt(i);
				PersonItem person = new PersonItem();
				person.name = itemObject.getString("name");
				person.high = itemObject.getString("high");
				person.image = itemObject.getString("image");				
				searchResult.personGroup.persons.add(person);
				
			}

			if (searchResult.personGroup.persons.size() > 0 && searchResult.isEmpty)
				searchResult.isEmpty = false;
			
			
			LogReporter.logInfo(tag,"parse result person size:" + searchResult.personGroup.persons.size());
			
		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
			return false;
		}

		return true;
	}
	
	
	
	public boolean parsePerson() {
		try {
			JSONObject jsonObject  = new JSONObject(json);
			if (jsonObject.getInt("status") < 0) {
				notifyState(1);
				return false;
			}
			ArrayList list = new ArrayList();
			// The metadata object and its actor field are both required; if either is absent the
			// parse fails.
			String  personName = jsonObject.getJSONObject("metadata").getString("actor");
						
			JSONArray items = jsonObject.getJSONArray("items");
			for (int i=0; i < items.length(); i++) {
				JSONObject item = (JSONObject)items.opt(i);
				ActorProgram actorItem = parseProgram(item, "");
				list.add(actorItem);
			}
			// An empty name stores nothing but still returns true, so run reports state 2.
			if (personName.length() > 0)
				personMap.put(personName, list);
			LogReporter.logInfo(tag,"person:" + personName + " size:" + list.size());
		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
			return false;
		}		
		return true;
		
	}
	
	@Override
	public void run() {
		
		switch (mode) {
		case 1: 
			if (!parseHotKeywords()) return;
			break;
		case 2:
			// When the keys differ, run returns without notifying any state.
			if (!parseSearchResult()) return;
			LogReporter.logInfo(tag,"searchkey:" + searchKey + " searchKeyword:" + keyword);
			// drop results that belong to an outdated keyword
			if (!searchKey.equals(keyword)) return;
			break;
		case 4:
			if (!parsePerson()) return;
			break;
		}
		
		notifyState(2);
	}

}
