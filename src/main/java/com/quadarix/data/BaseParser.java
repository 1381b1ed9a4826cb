package com.quadarix.data;

import android.os.Handler;
import android.os.Looper;

import com.quadarix.helper.ResultCallback;
import com.quadarix.helper.TimeServer;

import org.json.JSONObject;

/**
 * Common part of the content parsers: holds the response text, runs on the request pool and
 * reports 2 (parsed) or 1 (failed) to its callback on the main thread. The callback is kept, so
 * a cached copy and the fresh download of the same section both reach it.
 */
public abstract class BaseParser implements Runnable {
	protected String json = "";
	private ResultCallback callback = null;
	private static Handler handler = new Handler(Looper.getMainLooper());

	public void setContent(String content) {
		json = content;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public ResultCallback getCallback() {
		return callback;
	}

	protected void notifyState(final int state) {
		final ResultCallback target = callback;
		if (target != null)
			handler.post(() -> target.onResult(state));
	}

	// The time is in minutes, the unit CacheDatabase.getCacheStatus compares with.
	protected void saveCache(String key, String content) {
		CacheDatabase.getInstance().setCacheString(key, content, (int) (TimeServer.getCurrentTimeMillis() / 1000 / 60));
	}

	// One program item of a list; contentType is used when the item has none of its own.
	protected ActorProgram parseProgram(JSONObject item, String contentType) {
		ActorProgram program = new ActorProgram();
		program.sid = item.optString("sid");
		program.title = item.optString("title");
		program.contentType = item.optString("contentType", contentType);
		program.name = program.contentType;
		program.imgUrl = item.optString("icon1");
		program.picUrl = item.optString("icon2", program.imgUrl);
		program.duration = item.optInt("duration");
		program.episode = item.optString("episode");
		program.episodeCount = item.optString("episodeCount");
		program.score = item.optString("score");
		program.isHD = item.optInt("isHd");
		program.linkType = item.optInt("link_type");
		program.linkData = item.optString("link_data");
		program.tag = item.optString("tag");
		program.area = item.optString("area");
		program.year = item.optString("year");
		program.source = item.optString("source");
		return program;
	}
}
