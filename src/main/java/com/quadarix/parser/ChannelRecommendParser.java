/*
 * Turns a recommendation position in the JSON response into a SeriesInfo whose channels list holds
 * one ChannelItem per position item, reusing the same list object across runs so callers holding
 * getChannelItems see each refresh. A negative status or a missing required key reports state 1;
 * success reports state 2, and with request type 0 the raw JSON is also stored under homeLive.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.ChannelItem;
import com.quadarix.data.SeriesInfo;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRecommendParser extends BaseParser
{
	private static ChannelRecommendParser instance = null;
	
	private String tag = "ChannelRecommendParser";
	
	private SeriesInfo channel = new SeriesInfo();
	
	private int requestType = 0;
	
	public static ChannelRecommendParser getInstance()
	{
		if(instance == null)
			instance = new ChannelRecommendParser();
		
		return instance;
	}
	
	public ChannelRecommendParser()
	{
		channel.channels = new ArrayList();
	}
	
	public void setRequestType(int type)
	{
		this.requestType = type;
	}
	
	public SeriesInfo getChannel()
	{
		return channel;
	}
	
	public ArrayList getChannelItems()
	{
		return this.channel.channels;
	}
	
	public void run()
	{
		try
		{
			JSONObject root = new JSONObject(json);
			
			if(root.getInt("status") >= 0)
			{
				JSONObject position = root.getJSONObject("position");
				
				this.channel.title = position.optString("code");
				this.channel.sid = position.optString("title");
				
				int type = position.optInt("type");
				
				// Cleared only after position is found, so a missing positionItems array leaves
				// title and sid updated but the list empty.
				channel.channels.clear();
				
				JSONArray positionItems = position.getJSONArray("positionItems");
				
				for(int i = 0; i < positionItems.length(); i ++)
				{
					JSONObject posiItem = (JSONObject)positionItems.opt(i);
					ChannelItem item = new ChannelItem();
					item.isHd = posiItem.optInt("item_isHd");
					item.type = posiItem.optInt("type");
					
					int picType = posiItem.optInt("picType");
					
					// picType picks the image key, and a missing picType reads as 0 through
					// optInt; for example picType 2 uses icon2 and any value above 2 gives an
					// empty URL.
					switch(picType)
					{
					case 0:
						item.picUrl = posiItem.optString("value");
						break;
					case 1:
						item.picUrl = posiItem.optString("icon1");
						break;
					case 2:
						item.picUrl = posiItem.optString("icon2");
						break;
					default:
						item.picUrl = "";
						break;
					}
					
					// When the position type is 5 the item keeps its picUrl and gets item_icon1 as
					// icon; otherwise item_icon1 only fills an empty picUrl, so picType 7 with
					// type 3 ends with picUrl from item_icon1 and an empty icon.
					if(type == 5)
						item.icon = posiItem.optString("item_icon1");
					else
					{
						if(item.picUrl.length() == 0)
							item.picUrl = posiItem.optString("item_icon1");
						item.icon = "";
					}
					item.linkType = posiItem.optInt("link_type");
					item.sid = posiItem.optString("item_sid");
					item.playTime = posiItem.optString("play_time");
					item.itemTitle = posiItem.optString("item_title");
					item.title = posiItem.optString("title");
					item.validTime = posiItem.optString("valid_time");
					item.invalidTime = posiItem.optString("invalid_time");
					item.code = posiItem.optString("item_code");
					item.contentType = posiItem.optString("item_contentType");
					item.name = item.contentType;
					item.score = posiItem.optString("item_score");
					item.episode = posiItem.optString("item_episode");
					item.episodeCount = posiItem.optString("item_episodeCount");
					channel.channels.add(item);
				}
				
				// Only request type 0, the default, caches the response.
				if(requestType == 0)
					saveCache("homeLive", json);
				
				LogReporter.logInfo(tag, "channel title:"+channel.sid+" size:"+channel.channels.size());
				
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
