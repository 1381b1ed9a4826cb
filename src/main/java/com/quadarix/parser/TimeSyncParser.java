/*
 * Reads the date string from a JSON response and keeps it for getDate, reporting 2 on success and
 * 1 on failure.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.helper.LogReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSyncParser extends BaseParser
{
	private static TimeSyncParser instance = null;
	
	private String tag = "TimeSyncParser";
	
	private String date;
	
	public static TimeSyncParser getInstance()
	{
		if(instance == null)
			instance = new TimeSyncParser();
		
		return instance;
	}
	
	public String getDate()
	{
		return date;
	}
	
	public void run()
	{
		try
		{
			JSONObject in = new JSONObject(json);
			// No status check is made; a missing date throws before assignment, so the previous
			// value stays.
			this.date = in.getString("date");

			LogReporter.logInfo(tag, "time:"+date);
			notifyState(2);	
		}
		catch(JSONException ex)
		{
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}
}
