/*
 * Keeps the user's collected items grouped by content type in two parallel maps, one of
 * HistoryItem lists and one of sid lists, and mirrors them into the collectData table of
 * CacheDatabase. The request type picks what run parses: 0 a full list that replaces both maps, 1
 * a plain status reply, 2 a has-collected flag. updateCollect applies local adds and removals
 * between syncs, and the synced and changed flags tell callers whether a full list has arrived and
 * whether local edits were made.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.CacheDatabase;
import com.quadarix.data.HistoryItem;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectParser extends BaseParser
{
	private static CollectParser instance = null;
	
	private String tag = "CollectParser";
	
	/**
	 * Both maps share keys, and for each key the two lists stay the same length with the item at
	 * an index matching the sid at that index.
	 */
	private Map itemsByType = new HashMap();
	private Map idsByType = new HashMap();
	
	private boolean hasCollected = false;
	
	private int requestType = 0;	
	
	private boolean changed = false;
	private boolean synced = false;

	public static CollectParser getInstance()
	{
		if(instance == null)
			instance = new CollectParser();
		
		return instance;
	}

	private void parseCollects()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			
			if(in.getInt("status") >= 0)
			{
				synced = true;
				
				itemsByType.clear();
				idsByType.clear();
				
				JSONArray data = in.getJSONArray("data");
				
				// Maps and stored cache are emptied before parsing, so a failure partway leaves
				// only the content types parsed so far.
				CacheDatabase.getInstance().clearCache("collectData");
				
				for(int i = 0; i < data.length(); i ++)
				{
					JSONObject item = (JSONObject)data.opt(i);
					String contentType = item.getString("contentType");
					JSONArray metadata = item.getJSONArray("metadata");
					
					ArrayList children = new ArrayList();
					ArrayList idList = new ArrayList();
					
					for(int j = 0; j < metadata.length(); j ++)
					{
						HistoryItem ci = new HistoryItem();
						JSONObject cii = (JSONObject)metadata.opt(j);
						// isHd and programStatus use getInt, so an item lacking either aborts the
						// whole parse with state 1.
						ci.isHd = cii.getInt("isHd");
						ci.duration = cii.optInt("duration");
						// Duration arrives in minutes and is stored in milliseconds: 2 becomes
						// 120000, while 0 or a missing value stays 0.
						if(ci.duration > 0)
							ci.duration *= 60000;
						
						ci.second = cii.optInt("second");
						ci.episodeCount = cii.optString("episodeCount");
						ci.episode = cii.optString("episode");
						ci.historyEpisode = cii.optString("historyEpisode");
						ci.linkData = cii.optString("link_data");
						ci.sid = cii.optString("sid");
						ci.channel = "";
						ci.imageUrl = cii.optString("icon1");
						ci.title = cii.optString("title");
						ci.contentType = cii.optString("contentType");
						ci.extra = "";
						ci.score = cii.optString("score");
						ci.playOver = cii.optBoolean("playOver");
						ci.finished = false;
						if (cii.getInt("programStatus") == 0) {
							ci.finished = true;	
						}
						CacheDatabase.fillAliases(ci);
						children.add(ci);
						idList.add(ci.sid);
					}
					
					itemsByType.put(contentType, children);
					idsByType.put(contentType, idList);
					
					CacheDatabase.getInstance().saveLocalCacheData("collectData", children);
					
					LogReporter.logInfo(tag, "collect contentType:"+contentType+" itemSize:"+children.size());
				}

				notifyState(2);
			}
			else
				notifyState(1);
		}
		catch(Exception ex)
		{
			notifyState(1);
		}		
	}
	
	private void parseStatus()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			
			if(in.getInt("status") < 0)
				notifyState(1);
			else
				notifyState(2);
		}
		catch(Exception ex)
		{
			notifyState(1);
		}
	}
	
	private void parseHasCollect()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			
			if(in.getInt("status") < 0)
				notifyState(1);
			else
			{
				hasCollected = false;
				JSONObject data = in.getJSONObject("data");
				int hasColl = data.getInt("hasCollect");
				
				if(hasColl == 1)
					hasCollected = true;
				
				notifyState(2);				
			}
		}
		catch(Exception ex)
		{
			notifyState(1);
		}
		
	}

	public void updateCollect(boolean add,String key,HistoryItem item)
	{
		// An unknown key gets empty lists first, so later lookups on it never return null.
		if(!idsByType.containsKey(key))
		{
			ArrayList children = new ArrayList();
			ArrayList idList = new ArrayList();
			
			itemsByType.put(key, children);
			idsByType.put(key, idList);
		}	
		
		// New items go to the front of both lists, so index 0 is the newest; a sid already listed
		// returns before anything is written.
		if(add) {
			try {
				if (((ArrayList)idsByType.get(key)).contains(item.sid))
					return;
			} catch (Exception e) {
				LogReporter.logError(tag, "collectParser error");
				return;
			}
			
			((ArrayList)itemsByType.get(key)).add(0, item);
			((ArrayList)idsByType.get(key)).add(0, item.sid);
			
			changed = true;
			
		} else if (idsByType.get(key) != null && ((ArrayList)idsByType.get(key)).contains(item.sid)) {
			// Removal uses one index for both lists, which keeps them aligned; a sid not present
			// changes nothing.
			int index = ((ArrayList)idsByType.get(key)).indexOf(item.sid);
			((ArrayList)idsByType.get(key)).remove(index);
			((ArrayList)itemsByType.get(key)).remove(index);
			
			changed = true;
		}
		
		// changed is only cleared by resetChanged, so once set every later call passes its item
		// and add flag to the cache.
		if(changed)
			CacheDatabase.getInstance().setLocalCacheData("collectData", add, item);
	}
	
	public ArrayList getItems(String key)
	{
		if(itemsByType.containsKey(key))
			return (ArrayList)itemsByType.get(key);
		
		return null;
	}
	

	public void setRequestType(int type)
	{
		this.requestType = type;
		
		// Requesting a full list marks the data unsynced until parseCollects succeeds.
		if(type == 0)
			synced = false;
	}
	
	public void clearCache()
	{
		this.itemsByType.clear();
		this.idsByType.clear();
	}
	
	public boolean hasItems(String contentType)
	{
		if(!idsByType.containsKey(contentType))
			return false;
		return ((ArrayList)itemsByType.get(contentType)).size() > 0;
	}
	
	public boolean isSynced() {
		return synced;
	}

	public boolean hasCollected()
	{
		return hasCollected;
	}
	
	public boolean isChanged() {
		return changed;
	}

	public void resetChanged() {
		changed = false;
	}

	public void run()
	{
		switch (requestType)
		{
		case 0:
			parseCollects();
			break;
		case 1:
			parseStatus();
			break;
		case 2:
			parseHasCollect();
			break;
		default:
			break;
		}
	}
}
