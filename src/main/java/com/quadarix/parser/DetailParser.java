/*
 * Turns a program-detail JSON response (the inherited json text) into one shared DetailInfo that
 * callers read through getDetail. run reads the metadata fields and lists (tags, at most two
 * honors, directors, cast, stills), then hands the media files to parseMediaFiles, then builds the
 * episode and month-group lists, and finally calls notifyState. parseMediaFiles keeps one file per
 * source alias, sorts configured sources with SourceComparator and appends the other sources after
 * them. The lists are created once in the constructor and are cleared and refilled on each run, so
 * a caller holding detail sees the new contents.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.DetailInfo;
import com.quadarix.data.ItemDetail;
import com.quadarix.data.ItemList;
import com.quadarix.data.NameValue;
import com.quadarix.data.TripleInfo;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataConverter;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailParser extends BaseParser {
	private static DetailParser instance = null;
	private String tag = "DetailParser";

	/**
	 * The single result object handed out by getDetail; its lists are allocated in the constructor
	 * and reused on every run.
	 */
	private DetailInfo detail = new DetailInfo();
	/**
	 * Maps a raw "source" name to an alias key. It is loaded lazily by loadSourceAliases and is
	 * package-visible because SourceComparator reads it while sorting.
	 */
	Map sourceAliases = new HashMap();

	public DetailParser() {
		detail.director = new ArrayList();
		detail.actors = new ArrayList();
		detail.tags = new ArrayList();
		detail.stills = new ArrayList();
		detail.monthGroup = new ArrayList();
		detail.episodeGroup = new ArrayList();
		detail.playList = new ArrayList();
		detail.items = new ArrayList();
		
		sourceAliases.clear();
	}

	/**
	 * Fills detail.playList from mediaFiles. Aliased sources whose alias is in the configured
	 * source list are sorted into the front, and every other kept source follows in input order.
	 */
	private void parseMediaFiles(JSONArray mediaFiles) {
		try {
			// tList records alias keys already used and tmpList records raw names without an
			// alias, so only the first file per alias or per raw name is kept.
			ArrayList tList = new ArrayList();
			// Must run before the sort below, because SourceComparator looks up keys in
			// sourceAliases.
			this.loadSourceAliases();
			tList.clear();
			List elders = new ArrayList();
			List tmpList = new ArrayList();
			ArrayList cfgSrcList = AppSettings.getInstance().getSourceList();

			// Counts baiduyun1/baiduyun2 entries among the unaliased sources and remembers the
			// last one's position in elders.
			int eBaiduIndex = -1;
			int eBaiduCount = 0;
			for (int i = 0; i < mediaFiles.length(); i++) {
				JSONObject jSrcObj = (JSONObject) mediaFiles.opt(i);
				NameValue file = new NameValue();

				file.key = jSrcObj.getString("source");
				file.value = jSrcObj.getString("url");
				// Example: if two files have sources that map to the same alias, the second one
				// hits the contains check and is skipped.
				String akey = (String) sourceAliases.get(file.key);
				if (akey != null) {
					if (tList.contains(akey)) {
						continue;
					}
					// 检查视频源是否未录入配置文件
					if (-1 == cfgSrcList.indexOf(akey)) {
						// An alias missing from the configuration would compare as index -1, so it
						// goes to the unsorted tail instead.
						elders.add(file);
					} else {
						detail.playList.add(file);
					}
					tList.add(akey);
				} else {
					String vSource = file.key;
					if (tmpList.contains(vSource)) {
						continue;
					}
					elders.add(file);
					// If exactly one of baiduyun1 or baiduyun2 appears, its key is renamed to
					// "baiduyun" after the loop. If both appear, the count is 2 and neither is
					// renamed.
					if (vSource.equals("baiduyun1") || vSource.equals("baiduyun2")) {
						++eBaiduCount;
						eBaiduIndex = elders.size() - 1; //记录下baiduyun1/2的位置
					}
					tmpList.add(vSource);
				}
				LogReporter.logInfo("detail", "src:" + file.key + " playurl:" + file.value);
			}
			//在playList列表中排序，然后把elders中的视频源添加到列表最后（未排序）
			Collections.sort(detail.playList, new SourceComparator(this, cfgSrcList));
			if (eBaiduCount == 1 && eBaiduIndex >= 0) {
				NameValue pBaiduNv = (NameValue) elders.get(eBaiduIndex);
				pBaiduNv.key = "baiduyun";
			}
			for (Iterator e = elders.iterator(); e.hasNext();) {
				NameValue next = (NameValue) e.next();
				detail.playList.add(next);
			}
			
			tList.clear();
		} catch (Exception e) {
		}
	}

	public static DetailParser getInstance() {
		if (instance == null) {
			instance = new DetailParser();
		}
		return instance;
	}

	private void loadSourceAliases() {
		// Loads only while the map is empty, so an empty result is fetched again on the next call.
		if (sourceAliases.size() <= 0){
			sourceAliases = DataConverter.getSourceAliases();
		}
	}

	public DetailInfo getDetail() {
		return detail;
	}

	/**
	 * Clears only the id; titles and lists keep their last parsed values.
	 */
	public void reset() {
		detail.id = 0;
	}

	@Override
	public void run() {
		try {
			JSONObject parser = new JSONObject(json);

			// id becomes 0 before parsing, 1 once status is non-negative, and 2 for a negative
			// status. A JSONException after this point leaves 0 or 1 in place.
			detail.id = 0;
			if (parser.getInt("status") >= 0) {
				detail.id = 1;
				JSONObject program = parser.getJSONObject("program");
				JSONObject session = program.getJSONObject("metadata");

				detail.isHD = session.getInt("isHd");
				detail.duration = session.getInt("duration");
				detail.episodeCount = session.getString("episodeCount");
				detail.episode = session.getString("episode");
				detail.sid = session.getString("sid");
				detail.type = session.getString("contentType");
				detail.title = session.getString("title");
				detail.imgUrl = session.getString("icon1");
				detail.content = session.getString("intro");
				detail.area = session.getString("area");
				detail.year = session.getString("year");
				detail.score = session.getString("score");
				detail.year = session.getString("year");
				detail.doubanId = session.getString("doubanId");
				detail.flag = false;
				// optInt yields 0 when "type" is absent, which leaves flag false.
				if (session.optInt("type") == 2) {
					detail.flag = true;
				}
				
				// isTimeItem arrives as a string; only "1" maps to 1.
				if (session.getString("isTimeItem").equals("1")) {
					detail.isTimeItem = 1;
				} else {
					detail.isTimeItem = 0;
				}

				JSONArray tag = session.getJSONArray("tag");
				detail.tags.clear();
				for (int i = 0; i < tag.length(); i++) {
					detail.tags.add(tag.optString(i));
				}

				detail.items.clear();
				// "honor" is optional, and the loop stops after two entries.
				if (session.has("honor")){
					JSONArray honor = session.getJSONArray("honor");
					for (int i = 0; i < honor.length(); i++) {							
						detail.items.add(honor.getString(i));							
						if (detail.items.size() == 2) {
							break;
						}						
					}
				}
				JSONArray directors = session.getJSONArray("director");
				detail.director.clear();
				for (int i = 0; i < directors.length(); i++) {
					detail.director.add(directors.optString(i));
				}

				JSONArray casts = session.getJSONArray("cast");
				detail.actors.clear();
				for (int i = 0; i < casts.length(); i++) {
					detail.actors.add(casts.optString(i));
				}

				JSONArray stills = session.getJSONArray("Stills");
				detail.stills.clear();
				for (int i = 0; i < stills.length(); i++) {
					JSONObject still = (JSONObject) stills.opt(i);
					TripleInfo pic = new TripleInfo();

					pic.name = still.getString("picUrl");
					pic.extra = still.getString("title");
					pic.value = still.getString("desc");

					detail.stills.add(pic);
				}

				program = parser.getJSONObject("program");

				JSONArray mediaFiles = program.getJSONArray("mediaFiles");
				detail.playList.clear();
				// playList is cleared even when mediaFiles is empty, so an empty array yields an
				// empty play list.
				if (mediaFiles.length() > 0) {
					this.parseMediaFiles(mediaFiles);
				}

				JSONArray episodes = program.getJSONArray("episodes");
				detail.episodeGroup.clear();
				for (int i = 0; i < episodes.length(); i++) {
					JSONObject obj = (JSONObject) episodes.opt(i);
					session = obj.getJSONObject("metadata");

					ItemDetail episodeInfo = new ItemDetail();

					episodeInfo.name = session.getString("sid");
					episodeInfo.sid = session.getString("title");
					episodeInfo.imgUrl = session.getString("intro");
					episodeInfo.title = session.getString("icon1");
					episodeInfo.type = session.getString("episode");
					episodeInfo.link = session.getString("contentType");

					detail.episodeGroup.add(episodeInfo);
				}

				// monthGroup is an array of arrays; each inner array becomes one ItemList of
				// episodes.
				JSONArray monthGroup = program.getJSONArray("monthGroup");
				detail.monthGroup.clear();
				for (int i = 0; i < monthGroup.length(); i++) {
					JSONArray episodes1 = monthGroup.optJSONArray(i);

					ItemList episodeList = new ItemList();

					episodeList.items = new ArrayList();
					for (int n = 0; n < episodes1.length(); ++n) {
						JSONObject obj1 = (JSONObject) episodes1.opt(n);
						session = obj1.getJSONObject("metadata");
						ItemDetail episodeInfo1 = new ItemDetail();
						
						
						episodeInfo1.name = session.getString("sid");
						episodeInfo1.sid = session.getString("title");
						episodeInfo1.title = session.getString("icon1");
						episodeInfo1.type = session.getString("episode");
						episodeInfo1.link = session.getString("contentType");
						LogReporter.logInfo("tag", "episodeInfo.title:"+ episodeInfo1.sid);
						episodeList.items.add(episodeInfo1);
					}

					detail.monthGroup.add(episodeList);
				}

				LogReporter.logInfo("detail", "detail OK");
				// Notified only after every list has been rebuilt.
				this.notifyState(2);
			} else {
				detail.id = 2;
				this.notifyState(1);
			}
		} catch (JSONException e) {
			// Any missing required key ends the parse here, and lists cleared earlier may be empty
			// or only partly filled.
			this.notifyState(1);
			e.printStackTrace();
		}
	}
}
