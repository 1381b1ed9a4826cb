/*
 * Keeps viewing history in three parallel structures: historyList in display order, historyKeys
 * holding the same sids at the same indexes, and historyMap from sid to item. The mode set through
 * setMode before run decides the work. Modes 0 and 3 parse a history list; mode 0 also clears and
 * rewrites the "historyData" local cache and sets cacheWritten, and mode 3 saves the raw json
 * under "homehistory". Modes 1 and 2 only check the response status. updateHistory edits the
 * in-memory history, and updateCache mirrors edits into CacheDatabase.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.CacheDatabase;
import com.quadarix.data.HistoryItem;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryParser extends BaseParser {
	private String tag = "HistoryParser";
	private ArrayList historyList = new ArrayList();
	private ArrayList historyKeys = new ArrayList();
	private Map historyMap = new HashMap();

	/**
	 * Chooses the branch in run; values other than 0 to 3 make run do nothing, so no state is
	 * notified.
	 */
	private int mode = 0;
	/**
	 * Set to true by a mode 0 parse with a non-negative status, and reset to false by setMode(0).
	 */
	private boolean cacheWritten = false;
	List pendingList = new ArrayList();

	private void parseHistory() {
		try {
			JSONObject parser = new JSONObject(json);

			historyList.clear();
			// keys must stay parallel to historyList, updateHistory indexes one by the other
			historyKeys.clear();
			if (parser.getInt("status") >= 0) {
				if (mode == 0) {
					// The cache is cleared before any item is read, so a later parse failure
					// leaves the cache empty while cacheWritten is true.
					cacheWritten = true;
		    		CacheDatabase.getInstance().clearCache("historyData");
		    	}

				// This local array shadows the field, which is why the field is written as
				// this.historyList in the loop.
				JSONArray historyList = parser.getJSONArray("data");
				for (int i = 0; i < historyList.length(); i++) {
					JSONObject o = (JSONObject) historyList.opt(i);
					HistoryItem info = new HistoryItem();
					info.second = o.optInt("second");
					info.totalSecond = o.optInt("totalSecond");
					info.episodeCount = o.optString("episodeCount");
					info.episode = o.optString("episode");
					info.linkData = o.optString("link_data");
					info.sid = o.optString("sid");
					info.episodeSid = o.optString("episodeSid");
					info.imageUrl = o.optString("icon1");
					info.title = o.optString("title");
					info.contentType = o.optString("contentType");
					info.dateTime = o.optString("dateTime");
					info.score = o.optString("score");
					info.checked = false;
					info.marked = false;
					// "metadata" is required; unlike the opt reads above, its absence throws and
					// aborts the whole list.
					info.metadataEpisode = o.getJSONObject("metadata").optString("episode");
					info.isHd = o.getJSONObject("metadata").optInt("isHd");
					CacheDatabase.fillAliases(info);
					this.historyList.add(info);
					historyKeys.add(info.sid);
					// Duplicate sids stay twice in the list and in the keys, while the map keeps
					// the later item.
					historyMap.put(info.sid, info);
				}

				LogReporter.logInfo(tag, "historyInfoList:" + this.historyList.size());
				if (mode == 3){
					saveCache("homehistory", json);
				} else if(mode == 0){
					CacheDatabase.getInstance().saveLocalCacheData("historyData", this.historyList);
				}

				notifyState(2);
			} else {
				notifyState(1);
			}
		} catch (JSONException e) {
			notifyState(1);
			e.printStackTrace();
			LogReporter.logInfo(tag, "parse result error");
		}
	}

	/**
	 * Used for modes 1 and 2, where only the response status matters.
	 */
	private void parseOperation() {
		try {
			JSONObject parser = new JSONObject(json);

			if (parser.getInt("status") < 0)
				notifyState(1);
			else
				notifyState(2);
		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse operation error");
		}
	}

	/**
	 * Example: 0 and 1 pass true and false to setLocalCacheData for the same item, and 2 clears
	 * the whole "historyData" cache; other values do nothing.
	 */
	public void updateCache(int vaction, HistoryItem items) {
		if (vaction == 0){
			CacheDatabase.getInstance().setLocalCacheData("historyData", true, items);
		} else if (vaction == 1) {
			CacheDatabase.getInstance().setLocalCacheData("historyData", false, items);
		} else if (vaction == 2) {
			CacheDatabase.getInstance().clearCache("historyData");
		}
	}

	/**
	 * With vaction true, a known sid has its progress fields copied into the stored item, which
	 * then moves to index 0; an unknown item is inserted at index 0. With vaction false, a known
	 * sid is removed from all three structures. A null item is ignored.
	 */
	public void updateHistory(boolean vaction, HistoryItem touchHisInfo) {
		if (touchHisInfo != null) {
			if (vaction) {
				if (historyMap.containsKey(touchHisInfo.sid) && historyKeys.contains(touchHisInfo.sid)) {
					HistoryItem info = (HistoryItem) historyMap.get(touchHisInfo.sid);
					info.totalSecond = touchHisInfo.totalSecond;
					info.second = touchHisInfo.second;
					info.episode = touchHisInfo.episode;
					info.dateTime = touchHisInfo.dateTime;
					info.episodeSid = touchHisInfo.episodeSid;

					// The index is read before the key is removed, so it still points at the
					// matching list entry.
					int pos = historyKeys.indexOf(touchHisInfo.sid);
					historyKeys.remove(touchHisInfo.sid);
					historyList.remove(pos);
					historyList.add(0, info);
					historyKeys.add(0, touchHisInfo.sid);
				} else {
					historyMap.put(touchHisInfo.sid, touchHisInfo);
					historyKeys.add(0, touchHisInfo.sid);
					historyList.add(0, touchHisInfo);
				}
			} else if (historyMap.containsKey(touchHisInfo.sid)) {
				historyMap.remove(touchHisInfo.sid);
				// Removes by object, so it only drops the list entry when that entry equals the
				// passed item.
				historyList.remove(touchHisInfo);
				historyKeys.remove(touchHisInfo.sid);
			}
		}
	}

	/**
	 * Returns null for an unknown sid.
	 */
	public HistoryItem getHistoryItem(String sid) {
		if (historyMap.containsKey(sid)) {
			return (HistoryItem) historyMap.get(sid);
		}
		
		return null;
	}

	public ArrayList getHistoryList() {
		return historyList;
	}

	public void setMode(int mode) {
		this.mode = mode;
		if (mode == 0)
			cacheWritten = false;
	}

	public boolean isCacheWritten() {
		return cacheWritten;
	}

	public void clearHistory() {
		historyList.clear();
		historyMap.clear();
	}

	@Override
	public void run() {
		// Modes 3 and 0 share one path; parseHistory then uses the mode to pick the cache target.
		switch (mode) {
		case 3:
		case 0:
			parseHistory();
			break;
		case 1:
		case 2:
			parseOperation();
			break;
		}
	}

}
