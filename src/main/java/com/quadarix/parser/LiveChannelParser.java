/*
 * Turns live-TV JSON responses into channel groups, per-channel schedules, now-playing entries and
 * one-day virtual schedules, all held in this object's maps and lists. A caller sets the parse
 * type and the json text, then runs it. run picks one of four parse methods. Each reports state 2
 * after filling its structure, or state 1 on a negative status, an empty list where one is
 * required, or a JSON error. Getters read the stored results afterwards. updateFavoriteChannel
 * edits the favourites group that parseChannelList builds, so the channel list must be parsed
 * first.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.ChannelGroup;
import com.quadarix.data.ChannelInfo;
import com.quadarix.data.CurrentProgram;
import com.quadarix.data.GroupInfo;
import com.quadarix.data.LiveProgram;
import com.quadarix.data.TextInfo;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelParser extends BaseParser {

	private String logTag = "LiveChannelParser";
	
	// 根据频道分类细分
	private ArrayList channelGroups = new ArrayList();

	// 频道分类列表
	private ArrayList groupNames = new ArrayList();

	// 根据频道code分类所有节目单列表
	private Map playDateMap = new HashMap();

	// 根据频道分类的当前播放节目
	private Map currentProgramMap = new HashMap();

	// 解析json数据类型(0:频道列表.1:指定频道下所有节目的节目单 2:频道当前播放节目 3:虚拟节目单）
	private int parseType = 0;

	private Map reservedMap = new HashMap();
	
	// 根据频道code分类所有虚拟节目单列表
	private Map virtualPlayDateMap = new HashMap();
	
	// 我的频道列表
	private ArrayList favoriteSids = new ArrayList();
	
	// 我的频道组名称
	private String favoriteGroupName = "我的频道";

	/**
	 * Chooses which parser run calls: 0 for the channel list, 1 for one channel's full schedule, 2
	 * for now-playing programs, 3 for the virtual schedule. Any other value makes run only log. It
	 * must be set before run and stays until set again.
	 */
	public void setParseType(int a) {
		parseType = a;
	}

	// 获取频道分类分组列表
	public ArrayList getChannelGroups() {
		return channelGroups;
	}

	// 获取指定频道code下的节目列表
	public ArrayList getPlayDateList(String code) {
		// Returns null when no schedule for this code has been parsed yet. Otherwise it returns a
		// list of GroupInfo, one per play date, each holding LiveProgram items.
		ArrayList list = (ArrayList) playDateMap.get(code);
		return list;
	}

	// 获取指定的当前播放节目
	public CurrentProgram getCurrentProgram(String code) {
		// Null when no now-playing entry is stored for this code.
		if (currentProgramMap.containsKey(code)) {
			CurrentProgram current = (CurrentProgram) currentProgramMap.get(code);
			return current;
		} else
			return null;
	}

	// 清空数据
	public void clear() {
		// The favourites group goes with channelGroups and groupNames, so updateFavoriteChannel
		// recreates it on the next add.
		channelGroups.clear();
		groupNames.clear();
		playDateMap.clear();
		currentProgramMap.clear();
		favoriteSids.clear();
	}

	/**
	 * Builds one ChannelGroup per entry of ChannelGroupList and, when any saved favourite sid
	 * appears, a favourites group in front of them. Channel fields are read with strict getters,
	 * so a missing key aborts with state 1. Because the lists are cleared before the loop, they
	 * then hold only the groups read up to the failure.
	 */
	private void parseChannelList() {
		String tag = "channelList";
		try {
			JSONObject root = new JSONObject(json);

			ChannelGroup group;
			ChannelGroup favorGroup = new ChannelGroup();

			int status = root.getInt("status");
			// A negative status leaves the previously parsed groups untouched.
			if (status < 0) {
				notifyState(1);
			} else {
				// Groups, their names and the favourite ids are cleared together so all three come
				// from this one response.
				channelGroups.clear();
				favoriteSids.clear();
				groupNames.clear();
				
				favorGroup.name = favoriteGroupName;
				favorGroup.channels = new ArrayList();
				
				// 我的频道列表
				ArrayList myChannelList = AppSettings.getInstance().getMyChannelList();
				
				JSONArray array = root.getJSONArray("ChannelGroupList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					group = new ChannelGroup();
					group.name = object.getString("name");
					group.channels = new ArrayList();

					JSONArray channelList = object.getJSONArray("channelList");
					groupNames.add(group.name);
					for (int j = 0; j < channelList.length(); j++) {
						JSONObject channel = (JSONObject) channelList.opt(j);
						ChannelInfo info = new ChannelInfo();
						info.index = channel.getInt("index");
						info.isLookBack = false;
						// Only the value 1 marks a channel as having look-back; 0 or any other
						// number leaves it false.
						if(channel.getInt("isLookBack") == 1)
							info.isLookBack = true;
						info.positionCode = channel.getString("positionCode");
						info.sid = channel.getString("sid");
						info.station = channel.getString("station");
						info.stationCode = channel.getString("stationCode");
						info.logo = channel.getString("logo");
						info.icon = channel.getString("icon1");
						// type is optional; without it the field keeps the value a new ChannelInfo
						// starts with, and channelType below copies whichever value it has.
						if(channel.has("type"))
							info.type = channel.getInt("type");
						// The screens and the player read these names.
						info.channelId = info.channelCode = info.sid;
						info.channelName = info.station;
						info.channelNumber = info.index;
						info.channelType = info.type;
						// Each streaming entry becomes a TextInfo: source name in text, source
						// code in textValue, playback url in textExtra.
						info.streamings = new ArrayList();
						JSONArray liveplayList = channel.getJSONArray("streamings");
						for (int k = 0; k < liveplayList.length(); k++) {
							JSONObject liveplay = (JSONObject) liveplayList.opt(k);
							TextInfo liveplayInfo = new TextInfo();
							liveplayInfo.text = liveplay.getString("source");
							liveplayInfo.textValue = liveplay.getString("sourceCode");
							liveplayInfo.textExtra = liveplay.getString("url");
							info.streamings.add(liveplayInfo);
						}
						// sourceList is the same list object as streamings, not a copy, so both
						// names see the same entries.
						info.sourceList = info.streamings;
						group.channels.add(info);
						
						// A favourite channel goes into favorGroup and its sid into favoriteSids
						// in the same step, so position i of favoriteSids matches position i of
						// the favourites channels; the removal in updateFavoriteChannel depends on
						// this.
						if(myChannelList.contains(info.sid)) {
							favorGroup.channels.add(info);
							favoriteSids.add(info.sid);
						}
						LogReporter.logInfo(logTag, "name:" + group.name + " channelSize:" + group.channels.size());
					}
					channelGroups.add(group);
				}
				
				// The favourites group is inserted at index 0 of both lists only when at least one
				// favourite channel appeared; with none, the first server group stays at index 0,
				// keeping channelGroups and groupNames parallel either way.
				if(favoriteSids.size() > 0) {
					channelGroups.add(0, favorGroup);
					groupNames.add(0, favorGroup.name);
				}
				
				LogReporter.logInfo(logTag, "channelList:" + channelGroups.size());
				notifyState(2);
			}

		} catch (JSONException e) {
			// A missing or mistyped key in any group, channel or streaming entry ends up here.
			notifyState(1);
			LogReporter.logInfo(logTag, "parse " + tag + " error");
		}

	}

	/**
	 * Reads only the first entry of ChannelList and stores its schedule under that entry's sid,
	 * replacing any earlier schedule for the same channel while other channels' schedules stay.
	 * Each channelItems entry becomes a GroupInfo named by its playDate, and strict getters mean
	 * one missing program field fails the whole response with state 1.
	 */
	private void parseProgramList() {
		String tag = "channelList";
		try {
			JSONObject root = new JSONObject(json);
			int status = root.getInt("status");
			if (status < 0) {
				notifyState(1);
			} else {
				JSONArray array = root.getJSONArray("ChannelList");
				// An empty ChannelList is treated as a failure.
				if (array.length() != 0) {
					JSONObject object = (JSONObject) array.opt(0);

					ArrayList channelPlaydateList = new ArrayList();
					LiveProgram programInfo;
					GroupInfo group;
					String channelCode = object.getString("sid");
					JSONArray playdateArray = object.getJSONArray("channelItems");
					for (int i = 0; i < playdateArray.length(); i++) {
						JSONObject playDateobject = (JSONObject) playdateArray.opt(i);
						group = new GroupInfo();
						group.name = playDateobject.getString("playDate");
						group.items = new ArrayList();
						JSONArray playDateArray = playDateobject.getJSONArray("items");
						for (int j = 0; j < playDateArray.length(); j++) {
							JSONObject programObject = (JSONObject) playDateArray.opt(j);
							programInfo = new LiveProgram();
							programInfo.isHd = programObject.getInt("isHD");
							programInfo.itemSid = programObject.getString("itemSid");
							programInfo.contentType = programObject.getString("contentType");
							programInfo.title = programObject.getString("title");
							programInfo.channelCode = programObject.getString("channelCode");
							programInfo.score = programObject.getString("score");
							programInfo.icon = programObject.getString("icon1");
							programInfo.duration = programObject.getString("duration");
							programInfo.status = programObject.getString("status");
							programInfo.beginTime = programObject.getString("beginTime");
							programInfo.lookBackTime = programObject.getString("lookBackTime");
							programInfo.tags = "";
							
							// Tags are joined with "/" and no trailing separator, e.g. ["news",
							// "sports"] gives "news/sports"; without itemTags the tags stay empty.
							if(programObject.has("itemTags")) {
								JSONArray typeList = programObject.getJSONArray("itemTags");
								for (int m = 0; m < typeList.length(); m++) {
									programInfo.tags += typeList.optString(m);
									if (m + 1 < typeList.length()) {
										programInfo.tags += "/";
									}
								}
							}
							
							// lookBackUrl is required; each entry keeps its source name and url,
							// and textValue is left empty because no source code is read here.
							JSONArray lookbackList = programObject.getJSONArray("lookBackUrl");
							programInfo.lookBackUrls = new ArrayList();
							for (int m = 0; m < lookbackList.length(); m++) {
								JSONObject lookback = (JSONObject) lookbackList.opt(m);
								TextInfo lookbackInfo = new TextInfo();
								lookbackInfo.text = lookback.getString("source");
								lookbackInfo.textValue = "";
								lookbackInfo.textExtra = lookback.getString("url");
								programInfo.lookBackUrls.add(lookbackInfo);
								
							}
							// The live overlay and the player read these names.
							programInfo.startTime = programInfo.beginTime;
							programInfo.name = programInfo.subtitle = programInfo.title;
							programInfo.channelId = programInfo.channelCode;
							// records, urls and sourceList are the same list object as
							// lookBackUrls, not copies.
							programInfo.records = programInfo.urls = programInfo.sourceList = programInfo.lookBackUrls;
							group.items.add(programInfo);
						}
						channelPlaydateList.add(group);	
						LogReporter.logInfo(logTag, "playDate:" + group.name + " size:" + group.items.size());
					}
					// The put comes after every date is parsed, so a failure partway never leaves
					// a half-built schedule in the map.
					playDateMap.put(channelCode, channelPlaydateList);
					LogReporter.logInfo(logTag, "channelCode:" + channelCode + " size:" + channelPlaydateList.size());
					notifyState(2);
				} else {
					notifyState(1);
				}

			}

		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(logTag, "parse " + tag + " error");
		}
	}

	/**
	 * Stores one CurrentProgram per items entry, keyed by its channelCode. Fields are read with
	 * optString, which yields an empty string for a missing key, so only a missing status or items
	 * array or malformed JSON fails. A repeated channel code keeps the last entry.
	 */
	private void parseCurrentPrograms() {
		String tag = "liveplayProgramList";
		try {
			JSONObject root = new JSONObject(json);
			int status = root.getInt("status");
			if (status < 0) {
				notifyState(1);
			} else {
				JSONArray array = root.getJSONArray("items");
				// Old entries are cleared only when the new response has items, so an empty
				// response reports state 1 and keeps the previous now-playing data.
				if (array.length() != 0) {
					currentProgramMap.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = (JSONObject) array.opt(i);

						CurrentProgram currentProgram = new CurrentProgram();
						currentProgram.beginTime = object.optString("beginTime");
						currentProgram.endTime = object.optString("endTime");
						currentProgram.title = object.optString("title");
						currentProgram.startTime = currentProgram.beginTime;
						currentProgram.name = currentProgram.title;

						currentProgramMap.put(object.optString("channelCode"), currentProgram);
					}
					notifyState(2);
				} else {
					notifyState(1);
				}

			}

		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(logTag, "parse " + tag + " error");
		}
	}

	/**
	 * Builds a one-day schedule per ChannelList entry. Only the first channelItems entry is read
	 * (i < 1), and its items become LiveProgram objects stored as a single GroupInfo under the
	 * channel's sid. Fields use opt getters, so missing values become empty strings or 0. A
	 * missing channelItems or items array fails the whole run.
	 */
	private void parseVirtualProgramList() {
		String tag = "channelList";
		try {
			JSONObject root = new JSONObject(json);
			int status = root.getInt("status");
			if (status < 0) {
				notifyState(1);
			} else {
				// Cleared before the emptiness check, so an empty ChannelList leaves the map empty
				// and reports state 1; a failure later leaves only the channels read so far.
				virtualPlayDateMap.clear();
				JSONArray array = root.getJSONArray("ChannelList");
				if (array.length() != 0) {
					for (int k = 0; k < array.length(); k++) {
						JSONObject object = (JSONObject) array.opt(k);
						
						LiveProgram programInfo;
				
						String channelCode = object.optString("sid");
						// A channel with an empty channelItems array still gets a GroupInfo with
						// no items and no name set.
						GroupInfo group = new GroupInfo();
						group.items = new ArrayList();
						JSONArray array2 = object.getJSONArray("channelItems");
						for (int i = 0; i < array2.length() && i < 1; i++) {
							JSONObject object2 = (JSONObject) array2.opt(i);
							group.name = object2.optString("playDate");
							group.items = new ArrayList();
							JSONArray playDateArray = object2.getJSONArray("items");
							for (int j = 0; j < playDateArray.length(); j++) {
								JSONObject programObject = (JSONObject) playDateArray.opt(j);
								programInfo = new LiveProgram();
								programInfo.isHd = programObject.optInt("isHD");
								programInfo.itemSid = programObject.optString("itemSid");
								programInfo.contentType = programObject.optString("contentType");
								programInfo.title = programObject.optString("title");
								programInfo.channelCode = programObject.optString("channelCode");
								programInfo.score = programObject.optString("score");
								programInfo.icon = programObject.optString("icon1");
								programInfo.duration = programObject.optString("duration");
								programInfo.status = programObject.optString("status");
								programInfo.beginTime = programObject.optString("beginTime");
								// Virtual entries carry no look-back data: lookBackTime is empty
								// and the URL lists below are empty.
								programInfo.lookBackTime = "";
								
								programInfo.tags = "";
								
								if(programObject.has("itemTags")) {
									JSONArray typeList = programObject.getJSONArray("itemTags");
									for (int m = 0; m < typeList.length(); m++) {
										programInfo.tags += typeList.optString(m);
										if (m + 1 < typeList.length()) {
											programInfo.tags += "/";
										}
									}
								}
								
								programInfo.lookBackUrls = new ArrayList();
								// The live overlay and the player read these names.
								programInfo.startTime = programInfo.beginTime;
								programInfo.name = programInfo.subtitle = programInfo.title;
								programInfo.channelId = programInfo.channelCode;
								programInfo.records = programInfo.urls = programInfo.sourceList = programInfo.lookBackUrls;
								group.items.add(programInfo);
							}
						}
						// A repeated sid replaces the group stored for it earlier in the same
						// response.
						virtualPlayDateMap.put(channelCode, group);
						LogReporter.logInfo(logTag, "virtual playDate:" + group.name + " size:" + group.items.size());
					}
					notifyState(2);
				} else {
					notifyState(1);
				}

			}

		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(logTag, "parse " + tag + " error");
		}
	}
	
	@Override
	public void run() {
		// For values other than 0 to 3 notifyState is not called, so such a run reports neither
		// success nor failure.
		switch (parseType) {
		case 0:
			parseChannelList();
			break;
		case 1:
			parseProgramList();
			break;

		case 2:
			parseCurrentPrograms();
			break;

		case 3:
			parseVirtualProgramList();
			break;

		default:
			LogReporter.logInfo(logTag, "parse livedata error");
			break;
		}
	}

	// 添加或移除我的频道
    public void updateFavoriteChannel(boolean add,ChannelInfo channel) {
    	// Adding saves the sid in the settings, creates the favourites group at index 0 of both
    	// lists if it is missing, and appends the channel to it. A sid already in favoriteSids
    	// changes nothing.
    	if(add) {
    		if(!favoriteSids.contains(channel.sid)) {
    			AppSettings.getInstance().addMyChannel(channel.sid);
    			// The group is later found by name, so it must sit at the same index in groupNames
    			// and channelGroups; inserting at 0 in both keeps them parallel.
    			if(!groupNames.contains(favoriteGroupName)) {
    				groupNames.add(0,favoriteGroupName);
    				ChannelGroup group = new ChannelGroup();
    				group.name = favoriteGroupName;
    				group.channels = new ArrayList();
    				channelGroups.add(0, group);
    			}
    			favoriteSids.add(channel.sid);
    			((ChannelGroup) channelGroups.get(groupNames.indexOf(favoriteGroupName))).channels.add(channel);
    		}
    	}
    	else {
    		// Removal uses the sid's position in favoriteSids as the position in the group's
    		// channels. This holds because both lists are appended to, cleared and removed from
    		// together. A sid not in favourites does nothing.
    		int index = favoriteSids.indexOf(channel.sid);
    		if(index >= 0) {
    			AppSettings.getInstance().removeMyChannel(channel.sid);
    			favoriteSids.remove(index);
    			((ChannelGroup) channelGroups.get(groupNames.indexOf(favoriteGroupName))).channels.remove(index);
    			// When the last favourite is removed the group goes away. channelGroups is trimmed
    			// before groupNames because its index is looked up in groupNames, which would give
    			// -1 once the name was gone.
    			if (((ChannelGroup) channelGroups.get(groupNames.indexOf(favoriteGroupName))).channels.size() == 0) {
	    			channelGroups.remove(groupNames.indexOf(favoriteGroupName));
	    			groupNames.remove(groupNames.indexOf(favoriteGroupName));
    			}
    		}
    	}
    }
}
