package com.quadarix.middleware.player;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the stream urls out of a parser's answer, a JSON array whose objects may hold "urls":
 * {definition: url}.
 */
public class PlaylistParser {
	// definition index 0..3, best first
	static final String[] definitions = {"XD", "HD", "SD", "ST"};

	public static Map parse(String data) {
		Map urls = new LinkedHashMap();
		try {
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i).optJSONObject("urls");
				if (item == null) {
					continue;
				}
				Iterator keys = item.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					urls.put(key, item.getString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return urls;
	}

	/**
	 * Returns {definition index, url}: the asked definition, else the next lower one, else the
	 * next higher one. An index out of 0..3 asks for the best. With no url the url is "".
	 */
	public static String[] pickUrl(Map urls, int definition) {
		int asked = definition < 0 || definition > 3 ? 0 : definition;
		for (int i = asked; i < definitions.length; i++) {
			if (urls.containsKey(definitions[i])) {
				return new String[] {String.valueOf(i), (String) urls.get(definitions[i])};
			}
		}
		for (int i = asked - 1; i >= 0; i--) {
			if (urls.containsKey(definitions[i])) {
				return new String[] {String.valueOf(i), (String) urls.get(definitions[i])};
			}
		}
		return new String[] {String.valueOf(asked), ""};
	}
}
