/*
 * Reads the praise and tread counts from a status-checked JSON response into the shared ExtendInfo
 * and derives both percentages from them.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.ExtendInfo;
import com.quadarix.helper.LogReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendParser extends BaseParser {
	private static ExtendParser instance = null;
	private String tag = "ExtendParser";
	private ExtendInfo extendInfo = new ExtendInfo();

	public static ExtendParser getInstance() {
		if (instance == null) {
			instance = new ExtendParser();
		}
		return instance;
	}

	public ExtendInfo getExtendInfo() {
		return extendInfo;
	}

	@Override
	public void run() {
		JSONObject parser = null;

		try {
			parser = new JSONObject(json);

			if (parser.getInt("status") < 0) {
				notifyState(1);
			} else {
				JSONObject m = parser.getJSONObject("data");
				extendInfo.praiseTimes = m.getInt("praiseTimes");
				extendInfo.treadTimes = m.getInt("treadTimes");

				// Example: 3 praises and 1 tread give 300f / 4 = 75, with 25 left for treads. With
				// both counts at 0, the float division yields NaN, which casts to 0, so
				// treadPercent is 100.
				extendInfo.topPercent = (int) ((float) (extendInfo.praiseTimes * 100) / (extendInfo.praiseTimes + extendInfo.treadTimes));
				extendInfo.treadPercent = 100 - extendInfo.topPercent;
				notifyState(2);
			}
		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(tag, "parse error");
		}
	}
}
