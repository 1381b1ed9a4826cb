/*
 * Parses a single position block into the otherView HomeData and its OtherWatchItem list.
 * fillAliases copies each item's parsed fields into the extra names that other views read, and
 * HomePageParser uses it too. A viewType of 1 makes a successful parse save the raw json under
 * "homeOtherWatch".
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

public class OtherViewParser extends BaseParser {
	private String tag = "OtherViewParser";
	private HomeData otherView = new HomeData();
	/**
	 * Only 1 triggers caching in run; other values just parse.
	 */
	private int viewType = 0;

	public OtherViewParser() {
		otherView.items = new ArrayList();
	}

	public HomeData getOtherView() {
		return otherView;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	// The poster views read the item under these names too.
	static void fillAliases(OtherWatchItem item) {
		// Plain field copies, so this must run after the source fields are set, or the aliases
		// keep the defaults. A chained assignment gives several aliases the same value.
		item.imageUrl = item.image;
		item.tag = item.positionTag;
		item.description = item.positionInfo;
		item.mediaType = item.contentType;
		item.episodeTotal = item.sumEpisode = item.episodeCount;
		item.updateEpisode = item.episode;
		item.sourceType = item.linkType;
		item.albumId = item.contentId = item.programId = item.sid;
	}

	@Override
	public void run() {
		try {
			JSONObject parser = new JSONObject(json);

			if (parser.getInt("status") >= 0) {
				JSONObject m = parser.getJSONObject("position");

				otherView.code = m.getString("code");
				otherView.title = m.getString("title");
				// The page type is always set to 0 here and is not read from the response.
				otherView.type = 0;
				// Cleared before the loop, so a JSONException midway leaves only the items parsed
				// before it.
				otherView.items.clear();

				JSONArray positionItems = m.getJSONArray("positionItems");
				for (int i = 0; i < positionItems.length(); i++) {
					JSONObject o = (JSONObject) positionItems.opt(i);

					OtherWatchItem viewItem = new OtherWatchItem();
					viewItem.picType = o.getInt("picType");
					// Unlike HomePageParser, picType 2 is accepted and reads "icon2".
					switch (viewItem.picType) {
					case 0:
						viewItem.image = o.getString("value");
						break;
					case 1:
						viewItem.image = o.getString("icon1");
						break;
					case 2:
						viewItem.image = o.getString("icon2");
						break;
					default:
						viewItem.image = "";
						break;
					}

					viewItem.isHd = o.getInt("item_isHd");
					viewItem.duration = o.getInt("item_duration");
					viewItem.type = o.getInt("type");
					// Set to an empty string, so the description alias also becomes empty.
					viewItem.positionInfo = "";
					viewItem.contentType = o.getString("item_contentType");
					viewItem.linkType = o.getInt("link_type");
					viewItem.sid = o.getString("item_sid");
					viewItem.title = o.getString("title");
					viewItem.score = o.getString("item_score");
					viewItem.episodeCount = o.getString("item_episodeCount");
					viewItem.episode = o.getString("item_episode");
					viewItem.linkValue = o.getString("link_value");
					fillAliases(viewItem);

					otherView.items.add(viewItem);
				}

				LogReporter.logInfo(tag, "title:" + otherView.title + " viewSize:" + otherView.items.size());

				if (viewType == 1)
					saveCache("homeOtherWatch", json);

				notifyState(2);
			} else {
				notifyState(1);
			}
		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}
}
