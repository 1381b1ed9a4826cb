/*
 * Parses the home recommendation response into a list of HomeData pages, each holding
 * OtherWatchItem entries, and shares that list through the singleton's getHomePages. Each item
 * gets its alias fields from OtherViewParser.fillAliases. On success the raw json is cached under
 * "homeRecommend" and 2 is notified. A negative status or a JSONException notifies 1 and leaves
 * the earlier pages in place.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.HomeData;
import com.quadarix.data.OtherWatchItem;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageParser extends BaseParser {
	private static HomePageParser instance = null;

	private String tag = "HomePageParser";
	private ArrayList homePages = new ArrayList();

	public static HomePageParser getInstance() {
		if (instance == null) {
			instance = new HomePageParser();
		}
		return instance;
	}

	public ArrayList getHomePages() {
		return homePages;
	}

	@Override
	public void run() {
		try {
			JSONObject parser = new JSONObject(json);
			if (parser.getInt("status") >= 0) {
				// Pages are built into this local list and swapped into homePages only after every
				// position has parsed.
				ArrayList parsed = new ArrayList();

				JSONObject position = parser.getJSONObject("position");
				JSONArray positions = position.getJSONArray("positions");

				for (int i = 0; i < positions.length(); i++) {
					JSONObject data = (JSONObject) positions.opt(i);

					HomeData home = new HomeData();
					home.code = data.getString("code");
					home.type = data.getInt("type");
					home.title = data.getString("title");
					home.items = new ArrayList();

					JSONArray positionItems = data.getJSONArray("positionItems");
					for (int n = 0; n < positionItems.length(); ++n) {
						OtherWatchItem viewItem = new OtherWatchItem();
						JSONObject jTag = (JSONObject) positionItems.opt(n);

						viewItem.picType = jTag.getInt("picType");
						// picType 0 takes the image from "value" and 1 from "icon1"; any other
						// type gets an empty image.
						switch (viewItem.picType) {
						case 0:
							viewItem.image = jTag.getString("value");
							break;
						case 1:
							viewItem.image = jTag.getString("icon1");
							break;
						default:
							viewItem.image = "";
							break;
						}

						viewItem.isHd = jTag.getInt("item_isHd");
						viewItem.type = jTag.getInt("type");
						viewItem.duration = jTag.getInt("item_duration");
						viewItem.positionInfo = jTag.getString("position_info");
						viewItem.positionTag = jTag.getString("position_tag");
						viewItem.contentType = jTag.getString("item_contentType");
						viewItem.linkType = jTag.getInt("link_type");
						viewItem.sid = jTag.getString("item_sid");
						viewItem.title = jTag.getString("title");
						viewItem.score = jTag.getString("item_score");
						viewItem.episodeCount = jTag.getString("item_episodeCount");
						viewItem.episode = jTag.getString("item_episode");
						viewItem.linkValue = jTag.getString("link_value");

						// "data_url" is optional and defaults to an empty string.
						viewItem.dataUrl = "";
						if (jTag.has("data_url")) {
							viewItem.dataUrl = jTag.optString("data_url");
						}
						// Called last, so the alias fields copy the values parsed above.
						OtherViewParser.fillAliases(viewItem);

						home.items.add(viewItem);
					}

					parsed.add(home);
					LogReporter.logInfo(tag, "recommend title:" + home.title + " size:" + home.items.size());
				}

				homePages.clear();
				homePages.addAll(parsed);
				LogReporter.logInfo(tag, "recommendList size:" + homePages.size());
				// Runs only after a complete parse, so the cache never holds a response that
				// failed here.
				saveCache("homeRecommend", json);
				notifyState(2);
			} else {
				notifyState(1);
			}
		} catch (JSONException e) {
			// homePages keeps the previous pages.
			LogReporter.logInfo(tag, "parse error");
			notifyState(1);
		}
	}

}
