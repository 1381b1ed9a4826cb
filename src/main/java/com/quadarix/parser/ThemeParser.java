/*
 * Parses the themes array of a JSON response into ThemeItem objects held in one reused list,
 * reporting state 2 on success and 1 on a negative status or any exception.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.ThemeItem;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeParser extends BaseParser
{
	private static ThemeParser instance = null;
	
	private String tag = "ThemeParser";
	
	private ArrayList themes = new ArrayList();
	
	public static ThemeParser getInstance()
	{
		if(instance == null)
			instance = new ThemeParser();
		
		return instance;
	}
	
	/**
	 * Returns the live list, which the next run clears and refills.
	 */
	public ArrayList getThemes()
	{
		return this.themes;
	}
	
	public void run()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			
			if(in.getInt("status") >= 0)
			{
				JSONArray array = in.getJSONArray("themes");
				// Cleared only after the themes array is found, so a response without it keeps the
				// previous themes; any missing field inside an item becomes an empty string
				// through optString.
				themes.clear();
				for(int i = 0; i < array.length(); i ++)
				{
					JSONObject item = (JSONObject)array.opt(i);
					ThemeItem theme = new ThemeItem();
					theme.title = item.optString("title");
					theme.code = item.optString("code");
					theme.image = item.optString("image");
					theme.url = item.optString("url");
					theme.description = item.optString("description");
					themes.add(theme);
				}
				LogReporter.logInfo(tag, "parse theme size:"+themes.size());
				
				notifyState(2);
			}
			else
			{
				LogReporter.logInfo(tag, "parse theme states error");
				notifyState(1);
			}
		}
		catch(Exception ex)
		{
			notifyState(1);
			LogReporter.logInfo(tag, "parse theme error");
		}
	}
}
