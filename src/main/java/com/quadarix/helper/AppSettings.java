/*
 * Process-wide settings store backed by the private SharedPreferences file "appInfo", plus
 * pass-through calls to DBHelper for favourites, history, messages and play records. getInstance
 * creates the single instance, but init must then supply a Context before preferences or the
 * database can be reached. Until then, getters that check prefs return built-in defaults and
 * setters that check prefs write nothing, while methods without that check, such as
 * getLivePlayRecord, getSourceListString or setAccessToken, need init first. Lists and records are
 * packed into strings: the source list is comma-separated, custom channels are ';'-terminated ids
 * and the live play record is five ';'-separated fields. Theme images come from per-theme folders
 * under the app files directory, unpacked from a zip in the background when needed.
 */
package com.quadarix.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.quadarix.comic.R;
import com.quadarix.data.ActorProgram;
import com.quadarix.data.PlayRecord;
import com.quadarix.data.LivePlayRecord;

import java.io.File;
import java.util.ArrayList;

public class AppSettings {

	private static AppSettings instance = null;
	/**
	 * Cached key-sound flag; isKeyAudio refreshes it from prefs when the key is stored, and
	 * setKeyAudio changes it only when prefs exists.
	 */
	private boolean keyAudioEnabled = false;
	/**
	 * Set to 1 by the first loadKeyAudio call so that method reads prefs at most once.
	 */
	private int settingsLoaded = 0;
	/**
	 * currentMode and state live only in memory and are never written to preferences, so each new
	 * instance starts them at 0.
	 */
	private int currentMode = 0;
	/**
	 * One shared list reused by parseSourceList; every getSourceList call clears and refills it,
	 * so a list returned earlier changes as well.
	 */
	private ArrayList sourceList = null;
	private ArrayList myChannelList = null;
	private SharedPreferences prefs = null;
	private Context context = null;
	private int state = 0;
	/**
	 * Cached copies of netWorkISP and areaCode; an empty value means not loaded yet, so an empty
	 * stored value is read again on every call.
	 */
	private String networkIsp = "";
	private String areaCode = "";

	public AppSettings() {
		
		// prefs is always null during construction, so this call only sets settingsLoaded to 1;
		// the stored flag is read later by isKeyAudio.
		loadKeyAudio();
	}
	
	private void loadKeyAudio() {
		
		if (0 == settingsLoaded) {
			settingsLoaded = 1;
			if (null != prefs) {
				if (prefs.contains("keyAudio")) {
					keyAudioEnabled = prefs.getBoolean("keyAudio", false);
				}
			}
		}
	}

	/**
	 * Synchronized so that two threads making the first call cannot create two instances.
	 */
	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}
	
	private void parseSourceList(String sl) {
		// Example: "a,b" gives [a, b]; an empty string gives a single empty entry.
		String[] sa = sl.split(",");
		if (null == sourceList) {
			sourceList = new ArrayList();
		}
		sourceList.clear();
		for (int i = 0; i < sa.length; i++) {
			sourceList.add(sa[i]);
		}
	}

	public void clearChannelData() {
		DBHelper.getInstance(context).loadMsgs();
	}

	public void clearPlayHistory() {
		// The first argument selects the operation: this class passes 0 when saving history, 1
		// when saving a favourite and 2 with a null item here.
		DBHelper.getInstance(context).updateMvCollect(2, null);
	}

	public void clearSearchHistory() {
		DBHelper.getInstance(context).loadMvCollects();
	}

	/**
	 * 获取收藏记录
	 */
	public ArrayList getFavorites() {
		return DBHelper.getInstance(context).getMvCollects();
	}

	public ArrayList getHistory() {
		return DBHelper.getInstance(context).getMvCollectSids();
	}

	/**
	 * 从SharedPreferences中获取上一次的直播播放记录
	 */
	public LivePlayRecord getLivePlayRecord() {
		String lpr;
		String[] strArr;

		LivePlayRecord livePlayRecord = new LivePlayRecord();

		// prefs is not null-checked, so init must have run; returns null when no record has been
		// saved.
		lpr = prefs.getString("livePlayRecord", null);
		if (lpr != null) {
			// Expects the layout written by saveLivePlayRecord, e.g. "c1;0;3;5;1200"; fields two
			// to four go through parseInt, which throws NumberFormatException on non-numeric text.
			strArr = lpr.split(";");
			livePlayRecord.channelId = strArr[0];
			livePlayRecord.index = Integer.parseInt(strArr[1]);
			livePlayRecord.sourceType = Integer.parseInt(strArr[2]);
			livePlayRecord.channelIndex = Integer.parseInt(strArr[3]);
			// split drops trailing empty strings, so a record with only four fields or ending in
			// ';' gives position 0.
			if (strArr.length < 5 || strArr[4] == null
					|| strArr[4].length() <= 0) {
				livePlayRecord.position = 0;
			} else {
				livePlayRecord.position = Integer.parseInt(strArr[4]);
			}
		} else {
			livePlayRecord = null;
		}
		return livePlayRecord;
	}

	public String getSourceListString() {
		// Built-in comma-separated default used when nothing is stored.
		return prefs.getString("SourceList", "letv,sohu,qiyi,youku,xunlei,pptv,pps,fengxing,qq,tudou");
	}
	
	public String getAccessToken() {
		return prefs.getString("access_token", "");
	}
	
	public String getRefreshAccessToken() {
		return prefs.getString("reflash_access_token", "");
	}
	
	public long getAccessTokenTime() {
		return prefs.getLong("access_token_time", 0);
	}

	public String getUserName() {
		if (null != prefs) {
			if (prefs.contains("userName")) {
				return prefs.getString("userName", "");
			}
		}
		return "";
	}

	public ArrayList getSourceList() {
		parseSourceList(getSourceListString());
		return sourceList;
	}

	public String getCommonChannelNo() {
		return getString("commonChannelNo");
	}
	
	public String getLoadingBg() {
		return getString("loadingBg");
	}

	/**
	 * Stored ids end with ';', so "a;b;" gives [a, b]; with nothing stored the list holds one
	 * empty string. The same list object is cleared and refilled on each call.
	 */
	public ArrayList getMyChannelList() {
		if (null == myChannelList) {
			myChannelList = new ArrayList();
		}
		myChannelList.clear();
		String cids = getString("myChannel");
		String[] cca = cids.split(";");

		for (int i = 0; i < cca.length; i++) {
			myChannelList.add(cca[i]);
		}

		return myChannelList;
	}

	public String getNetworkIsp() {
		if (networkIsp.length() == 0) {
			networkIsp = getString("netWorkISP");
		}

		return networkIsp;
	}

	public String getAreaCode() {
		if (areaCode.length() == 0) {
			areaCode = getString("areaCode");
		}

		return areaCode;
	}

	/**
	 * iType 1 selects the first background and 2 the second; any other value goes straight to the
	 * built-in wall image.
	 */
	public Drawable getThemeDrawable(Context c, int iType) {
		Drawable draw = null;
		if (null != prefs) {
			if (prefs.contains("theme")) {
				File f = null;
				// The theme folder is <files dir>/<theme name>, and its zip is expected next to it
				// as <files dir>/<theme name>.zip.
				String dirPath = c.getFilesDir().getAbsolutePath();

				dirPath = dirPath + "/"
						+ prefs.getString("theme", "");

				if (iType == 1) {
					f = new File(dirPath + "/bg.jpg");
				} else if (iType == 2) {
					f = new File(dirPath + "/bg_second.jpg");
				}

				if (null != f) {
					if (f.exists()) {
						draw = Drawable
								.createFromPath(f.getAbsolutePath());

						// The image exists but could not be decoded: re-extract the zip on a new
						// thread and return the built-in image for this call.
						if (null != draw) {
							return draw;
						}
						f = new File(dirPath + ".zip");
						if (f.exists()) {
							new Thread(
									new ThemeUnzipRetryTask(this, f
											.getAbsolutePath()))
									.start();
						}
					} else {
						// The image is missing: unpack the zip on a new thread; this call still
						// returns the built-in image, and a later call can load the extracted
						// file.
						f = new File(dirPath + ".zip");
						if (f.exists()) {
							new Thread(
									new ThemeZipUnpackTask(this, f
											.getAbsolutePath()))
									.start();
						}
					}
				}
			}
		}

		// Default theme resources
		if (iType == 2) {
			draw = c.getResources().getDrawable(R.drawable.bg_second);
		} else {
			draw = c.getResources().getDrawable(R.drawable.wall);
		}
		return draw;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setOperatingInstruction(int vodType, boolean flag) {
		if (null != prefs) {
			// Only vodType 10 to 13 map to a key, and other values write nothing; commit writes
			// synchronously on the calling thread.
			switch (vodType) {
			case 10:
				prefs.edit()
						.putBoolean(
								"tvOperatingInstruction",
								flag).commit();
				break;
			case 11:
				prefs.edit()
						.putBoolean(
								"movieOperatingInstruction",
								flag).commit();
				break;
			case 12:
				prefs.edit()
						.putBoolean(
								"shortOperatingInstruction",
								flag).commit();
				break;
			case 13:
				prefs.edit()
						.putBoolean(
								"liveOperatingInstruction",
								flag).commit();
				break;
			}
		}
	}

	public void setAccessTokenTime(long time) {
		prefs.edit().putLong("access_token_time", time).commit();
	}

	public void init(Context c) {
		context = c;
		// Must run before any preference or database access; release later clears only context, so
		// prefs stays usable afterwards.
		prefs = context.getSharedPreferences("appInfo", Context.MODE_PRIVATE);
	}

	/**
	 * 向数据库中添加历史记录
	 */
	public void saveHistoryItem(ActorProgram item) {
		DBHelper.getInstance(context).updateMvCollect(0, item);
	}

	/**
	 * 保存直播播放记录至SharedPreferences
	 */
	public void saveLivePlayRecord(LivePlayRecord livePlayRecord) {
		// channelId must not contain ';', or getLivePlayRecord reads the fields shifted.
		prefs.edit()
				.putString(
						"livePlayRecord",
						livePlayRecord.channelId + ";" + livePlayRecord.index
								+ ";" + livePlayRecord.sourceType + ";"
								+ livePlayRecord.channelIndex + ";"
								+ livePlayRecord.position).commit();
	}

	/**
	 * 保存播放记录至数据库
	 */
	public void savePlayRecord(PlayRecord record) {
		DBHelper.getInstance(context).savePlayRecord(record);
	}

	public void setUserId(String uid) {
		if (null != prefs) {
			prefs.edit().putString("userId", uid).commit();
		}

	}

	public void putIntSetting(String setting, int value) {
		if (null != prefs) {
			prefs.edit().putInt(setting, value).commit();
		}
	}

	public void putStringSetting(String key, String value) {
		if (null != prefs) {
			prefs.edit().putString(key, value).commit();
		}
	}

	public void saveList(ArrayList cci) {
		DBHelper.getInstance(context).saveMsgs(cci);
	}

	public void setUserDebug(boolean flag) {
		// Stored as int 1 or 0; isUserDebug is true only for 1.
		putIntSetting("userDebug", flag ? 1 : 0);
	}

	public void release() {
		context = null;
	}

	public void setVideoProportion(int data) {
		if (null != prefs) {
			prefs.edit().putInt("videoProportion", data)
					.commit();
		}
	}

	/**
	 * 向数据库中添加收藏记录
	 */
	public void saveFavoriteItem(ActorProgram programInfo) {
		DBHelper.getInstance(context).updateMvCollect(1, programInfo);
	}

	public void setUserToken(String token) {
		putStringSetting("userToken", token);
	}

	/**
	 * Stored as 1 or 0, while getDirectionKeyVolume returns 2 when unset, so
	 * isDirectionKeyVolumeOn stays false until this is called with true.
	 */
	public void setDirectionKeyVolume(boolean enableAudio) {
		if (null != prefs) {
			int value = enableAudio ? 1 : 0;
			prefs.edit().putInt("directionKeyVolume", value)
					.commit();
		}
	}

	public int getState() {
		return state;
	}

	public void setVideoSharpness(int data) {
		if (null != prefs) {
			prefs.edit().putInt("videoSharpness", data)
					.commit();
		}
	}

	public void setTheme(String themeName) {
		if (null != prefs) {
			prefs.edit().putString("theme", themeName).commit();
		}

	}

	public void setKeyAudio(boolean on) {

		if (null != prefs) {
			// The in-memory flag changes only alongside a successful write, so it never disagrees
			// with storage.
			keyAudioEnabled = on;
			prefs.edit().putBoolean("keyAudio", on).commit();
		}
	}

	public String getUserId() {
		if (null != prefs) {
			if (prefs.contains("userId")) {
				return prefs.getString("userId", "");
			}
		}
		return "";
	}

	public void setVideoDecode(int value) {
		if (null != prefs) {
			prefs.edit().putInt("videoDecode", value)
					.commit();
		}

	}

	public void setCityCode(String cityCode) {
		if (null != prefs) {
			prefs.edit().putString("cityCode", cityCode)
					.commit();
		}
	}

	public void setSearchKeypadType(boolean isT9) {
		if (null != prefs) {
			prefs.edit().putBoolean("searchKeypadType", isT9)
					.commit();
		}
	}

	public String getUserToken() {
		return getString("userToken");
	}

	public void setDefaultRecommend(int type) {
		if (null != prefs) {
			// The key is spelled defalutRecommend in both the setter and getDefaultRecommend,
			// which returns 1 when unset.
			prefs.edit().putInt("defalutRecommend", type).commit();
		}
	}

	public void setMessagePrompt(boolean mMessagePrompt) {
		if (null != prefs) {
			prefs.edit().putBoolean("messagePrompt", mMessagePrompt).commit();
		}
	}

	/**
	 * 删除收藏
	 */
	public boolean removeFavorite(String sid) {
		return DBHelper.getInstance(context).isMvCollected(sid);
	}

	public void setSourceList(String list) {
		// Updates the in-memory list first, then persists; prefs is not null-checked, so init must
		// have run.
		parseSourceList(list);
		prefs.edit().putString("SourceList", list).commit();
	}

	public void setStartupManager(boolean enable) {
		if (null != prefs) {
			prefs.edit().putBoolean("startupManager", enable).commit();
		}

	}

	public boolean isUserDebug() {
		return getInt("userDebug") == 1;
	}

	/**
	 * Returns true when prefs is missing, the key is unset or vodType is outside 10 to 13.
	 */
	public boolean isOperatingInstructionShown(int vodType) {
		if (null != prefs) {
			switch (vodType) {
			case 10:
				if (prefs.contains("tvOperatingInstruction")) {
					return prefs.getBoolean("tvOperatingInstruction", true);
				}
				break;
			case 11:
				if (prefs.contains("movieOperatingInstruction")) {
					return prefs.getBoolean("movieOperatingInstruction", true);
				}
				break;
			case 12:
				if (prefs.contains("shortOperatingInstruction")) {
					return prefs.getBoolean("shortOperatingInstruction", true);
				}
				break;
			case 13:
				if (prefs.contains("liveOperatingInstruction")) {
					return prefs.getBoolean("liveOperatingInstruction", true);
				}
				break;
			}
		}
		return true;
	}

	public void clearAppEnter() {
		if (null != prefs) {
			prefs.edit().putBoolean("appEnter", false).commit();
		}

	}

	public void setCurrentMode(int index) {
		currentMode = index;
	}

	public void setAccessToken(String access_token) {
		prefs.edit().putString("access_token", access_token)
				.commit();
	}

	public void setVideoSkip(boolean skip) {
		if (null != prefs) {
			prefs.edit().putBoolean("videoSkip", skip)
					.commit();
		}
	}

	public void setRefreshAccessToken(String re_access_token) {
		prefs.edit()
				.putString("reflash_access_token",
						re_access_token).commit();

	}

	public void setBaiduCloudFlag(boolean f) {
		if (null != prefs) {
			prefs.edit().putBoolean("baiduCloudFlag", f).commit();
		}
	}

	public boolean isAppEnter() {
		if (null != prefs) {
			if (prefs.contains("appEnter")) {
				return prefs.getBoolean("appEnter", true);
			}
		}
		return true;
	}

	public void clearCategory() {
		if (null != prefs) {
			prefs.edit().putBoolean("category", false).commit();
		}
	}

	public void setUserName(String name) {
		if (null != prefs) {
			prefs.edit().putString("userName", name).commit();
		}

	}

	public void setSupportLive(boolean visible) {
		if (null != prefs) {
			// Stores 1 for true and 2 for false, not 0.
			int value = visible ? 1 : 2;
			prefs.edit().putInt("supportLive", value).commit();
		}
	}

	/**
	 * 查询播放记录
	 */
	public PlayRecord findPlayRecord(String id) {
		return DBHelper.getInstance(context).queryPlayRecord(id);
	}

	public boolean isCategory() {
		if (null != prefs) {
			if (prefs.contains("category")) {
				return prefs.getBoolean("category", true);
			}
		}
		return true;
	}

	public void setCommonChannelNo(String no) {
		putStringSetting("commonChannelNo", no);
	}

	public boolean isDirectionKeyVolumeOn() {
		return getDirectionKeyVolume() == 1;
	}

	public int getDirectionKeyVolume() {
		if (null != prefs) {
			if (prefs.contains("directionKeyVolume")) {
				return prefs.getInt("directionKeyVolume",
						2);
			}
		}
		return 2;
	}

	public void setLoadingBg(String value) {
		putStringSetting("loadingBg", value);
	}

	/**
	 * Returns "" when prefs is null or the key is missing; every getter built on it inherits that
	 * default.
	 */
	public String getString(String settingString) {
		String tempString = "";

		if (null != prefs) {
			// Video-related getters below default to 0 for proportion and decode and to 1 for
			// sharpness when unset.
			tempString = prefs.getString(settingString, "");
		}
		return tempString;
	}

	public boolean isSearchKeypadType() {
		if (null != prefs) {
			if (prefs.contains("searchKeypadType")) {
				return prefs.getBoolean("searchKeypadType",
						true);
			} else {
				return true;
			}
		}
		return true;
	}
	
	public int getInt(String settingString) {
		int tempInt = 0;
		if (null != prefs) {
			tempInt = prefs.getInt(settingString, 0);
		}
		return tempInt;
	}

	public boolean isKeyAudio() {
		// Rereads prefs on every call when the key exists; otherwise returns the cached flag,
		// which stays false until setKeyAudio succeeds.
		if (null != prefs) {
			if(prefs.contains("keyAudio"))
			{
				keyAudioEnabled = prefs.getBoolean("keyAudio", false);
			}
		}
		return keyAudioEnabled;
	}

	public boolean isMessagePrompt() {
		if (null != prefs) {
			if (prefs.contains("messagePrompt")) {
				return prefs.getBoolean("messagePrompt", true);
			} else {
				return true;
			}
		}
		return true;
	}

	public boolean addMyChannel(String cid) {
		boolean rc = true;
		// Rejects null, empty and already listed ids with false; otherwise appends, e.g. "a;b;"
		// plus "c" stores "a;b;c;".
		if (cid == null || cid.length() <= 0) {
			rc = false;
		} else {
			String cids = getString("myChannel");
			// Splitting only non-empty text keeps an empty store from looking like one blank id.
			if (cids.length() > 0) {
				String[] cca = cids.split(";");
				for (int i = 0; i < cca.length; i++) {
					if (cca[i].equals(cid)) {
						rc = false;
						break;
					}
				}
			}
			if (rc) {
				putStringSetting("myChannel", cids + cid + ";");
			}
		}
		return rc;
	}

	public boolean isStartupManager() {
		if (null != prefs) {
			if (prefs.contains("startupManager")) {
				return prefs.getBoolean("startupManager", false);
			} else {
				return false;
			}
		}
		return false;
	}

	public boolean containsMyChannel(String cid) {
		String cids = getString("myChannel");
		if (cids.length() > 0) {
			String[] cca = cids.split(";");
			for (int i = 0; i < cca.length; i++) {
				if (cca[i].equals(cid)) {
					return true;
				}
			}
		}
		return false;
	}

	public String getTheme() {
		if (null != prefs) {
			if (prefs.contains("theme")) {
				return prefs.getString("theme", "");
			}
		}
		return "";
	}

	/**
	 * Rebuilds the string without every id equal to cid, e.g. removing "b" from "a;b;c;" stores
	 * "a;c;"; an unknown id rewrites the same list.
	 */
	public void removeMyChannel(String cid) {
		String cids = getString("myChannel");
		StringBuffer sb = new StringBuffer();
		if (cids.length() > 0) {
			String[] cca = cids.split(";");
			for (int i = 0; i < cca.length; i++) {
				if (!cca[i].equals(cid)) {
					sb.append(cca[i]);
					sb.append(";");
				}
			}
		}
		putStringSetting("myChannel", sb.toString());
	}

	public void setNetworkIsp(String value) {
		// Updating the cache together with storage means getNetworkIsp needs no reread;
		// setAreaCode does the same for areaCode.
		networkIsp = value;
		putStringSetting("netWorkISP", value);
	}

	public boolean isVideoSkip() {
		if (null != prefs) {
			if (prefs.contains("videoSkip")) {
				return prefs.getBoolean("videoSkip", true);
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public int getVideoProportion() {
		if (null != prefs) {
			if (prefs.contains("videoProportion")) {
				return prefs.getInt("videoProportion", 0);
			}
		}
		return 0;
	}

	public void setAreaCode(String value) {
		areaCode = value;
		putStringSetting("areaCode", value);
	}

	public int getVideoSharpness() {
		if (null != prefs) {
			if (prefs.contains("videoSharpness")) {
				return prefs.getInt("videoSharpness", 1);
			}
		}
		return 1;
	}

	public int getVideoDecode() {
		if (null != prefs) {
			if (prefs.contains("videoDecode")) {
				return prefs.getInt("videoDecode", 0);
			}
		}
		return 0;
	}

	public int getDefaultRecommend() {
		if (null != prefs) {
			if (prefs.contains("defalutRecommend")) {
				return prefs.getInt("defalutRecommend", 1);

			}
		}
		return 1;
	}

	public boolean isBaiduCloudFlag() {
		if (null != prefs) {
			if (prefs.contains("baiduCloudFlag")) {
				return prefs.getBoolean("baiduCloudFlag", true);
			}
		}
		return true;
	}

	public int getCurrentMode() {
		return currentMode;
	}

	public String getCityCode() {
		if (null != prefs) {
			if (prefs.contains("cityCode"))
				return prefs.getString("cityCode", "");
		}
		return "";
	}

	public ArrayList getHistoryItems() {
		return DBHelper.getInstance(context).getMsgList();
	}

}
