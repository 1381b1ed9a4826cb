/*
 * Parses an actor's metadata and program list from the JSON in json into an ActorInfo, caches it
 * by actor name in a shared singleton, and reports state 2 on success or 1 when status is negative
 * or a required key is missing. Callers set json, run it, then read the result back through
 * getActor.
 */
package com.quadarix.parser;

import com.quadarix.data.ActorInfo;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.BaseParser;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActorRelevanceParser extends BaseParser
{
	private static ActorRelevanceParser instance = null;
	
	private String tag = "ActorRelevanceParser";
	
	/**
	 * Cache of parsed actors keyed by ActorInfo.name; a second parse of the same name replaces the
	 * earlier entry, and only clearCache empties it.
	 */
	private Map actors = new HashMap();
	
	public static ActorRelevanceParser getInstance()
	{
		if(instance == null)
			instance = new ActorRelevanceParser();
		
		return instance;
	}
	
	/**
	 * Returns null for a name never parsed or dropped by clearCache.
	 */
	public ActorInfo getActor(String name)
	{
		if(actors.containsKey(name))
			return (ActorInfo)actors.get(name);
		
		return null;
	}
	
	public void clearCache()
	{
		actors.clear();
	}
	
	public void run()
	{
		try
		{
			JSONObject in = new JSONObject(json);

			if(in.getInt("status") >= 0)
			{
				ActorInfo actor = new ActorInfo();
				actor.programs = new ArrayList();
				actor.honors = new ArrayList();
				JSONObject metadata = in.getJSONObject("metadata");
				actor.name = metadata.getString("actor");
				actor.englishName = metadata.getString("actor_en");
				actor.hometown = metadata.getString("hometown");
				actor.description = metadata.getString("intro");
				actor.image = metadata.getString("image");
				actor.job = metadata.getString("job");
				actor.birthday = metadata.getString("birthday");
				
				actor.honors.clear();
				// Honors are optional; with an honor array of five strings the loop stops after
				// the third, while a shorter array is kept whole.
				if (metadata.has("honor")) {
					JSONArray honors = metadata.getJSONArray("honor");
					for (int i = 0; i < honors.length(); i ++) {
						actor.honors.add(honors.getString(i));
						// only the first three honors are kept
						if (actor.honors.size() == 3)
							break;
					}
					
				}
				
				actor.programs.clear();
				JSONArray items = in.getJSONArray("items");
				// Each entry goes through the inherited parseProgram; a missing items array throws
				// before the put, so the actor is not cached.
				for(int i = 0; i < items.length(); i ++)
				{
					JSONObject item = (JSONObject)items.opt(i);
					ActorProgram ap = parseProgram(item, "");
					actor.programs.add(ap);
				}
				
				actors.put(actor.name, actor);
				
				LogReporter.logInfo(tag, "actor:"+actor.name+" programSize:"+actor.programs.size());
				
				notifyState(2);
			}
			else
				notifyState(1);	
		}
		catch(JSONException ex)
		{
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}
}
