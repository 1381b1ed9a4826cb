/*
 * Parses a statuses array into WeiboItem objects holding author name, avatar, a verified level and
 * the text with a relative post age, stored in one list reused across runs. Any exception, even
 * from a single status, reports state 1; otherwise state 2.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.WeiboItem;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboParser extends BaseParser
{
	private static WeiboParser instance = null;
	private String tag = "WeiboParser";
	
	private ArrayList weibos = new ArrayList();
	
	public static WeiboParser getInstance()
	{
		if(instance == null)
			instance = new WeiboParser();
		
		return instance;
	}
	
	public ArrayList getWeibos()
	{
		return this.weibos;
	}
	
	public void run()
	{
		try
		{
			JSONObject root = new JSONObject(json);
			
			// Cleared before reading statuses, so a failed parse leaves only the items built
			// before the error.
			weibos.clear();
			JSONArray statuses = root.getJSONArray("statuses");
			if(statuses != null)
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				for(int i = 0; i < statuses.length(); i ++)
				{
					JSONObject item = (JSONObject) statuses.opt(i);
					WeiboItem weibo = new WeiboItem();
					JSONObject user = item.getJSONObject("user");
					weibo.screenName = user.optString("screen_name");
					weibo.avatar = user.optString("profile_image_url");
					int type = user.optInt("verified_type");
					// verified_type 0 maps to 1; -1, 200 and 220 map to 0; anything else maps to
					// 2. A missing value reads as 0 and so gives 1.
					if(type == 0)
						weibo.verifiedType = 1;
					else if(type == -1 || type == 200 || type == 220)
						weibo.verifiedType = 0;
					else
						weibo.verifiedType = 2;
					
					weibo.text = item.optString("text");
					
					Date t = new Date(item.optString("created_at"));
					String time = formatTimeAgo(t,format);
					weibo.createdAt = time;

					weibos.add(weibo);
				}
			}
			
			LogReporter.logInfo(tag, "weiboSize:"+weibos.size());
			
			notifyState(2);
			
		}
		catch(Exception ex)
		{
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}
	
	private String formatTimeAgo(Date t,SimpleDateFormat sdf){
    	// Stays empty if the current time cannot be parsed.
    	String timeAgo = "";
		try {
			// Parses the current time string from DataConverter with the yyyyMMddHHmmss pattern
			// and takes the gap in whole seconds; 7265 seconds falls in the hour band and prints 2
			// with the hours suffix, and a negative gap lands in the seconds band.
			long ago = ((sdf.parse(DataConverter.getCurrentTime())).getTime() - t.getTime())/1000;
			if(ago < 60){
				timeAgo = String.format("%d秒前", ago);
			}else if(ago >= 60 && ago < 3600){
				timeAgo = String.format("%d分钟前", ago/60);
			}else if(ago >= 3600 && ago < 86400){
				timeAgo = String.format("%d小时前", ago/3600);
			}else{
				timeAgo = String.format("%d天前", ago/86400);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return timeAgo;
	}
}
