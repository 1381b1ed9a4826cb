/*
 * Parses a JSON array of comment objects into the comments list that getComments returns from the
 * shared instance. Each run clears the list first. An empty array and a JSONException both notify
 * 1, with the list left empty or partly filled; a non-empty array notifies 2.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.Comment;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubanCommentParser extends BaseParser {
	private static DoubanCommentParser instance = null;
	private String tag = "DoubanCommentParser";
	private ArrayList comments = new ArrayList();

	public static DoubanCommentParser getInstance() {
		if (instance == null) {
			instance = new DoubanCommentParser();
		}

		return instance;
	}

	public ArrayList getComments() {
		return comments;
	}

	@Override
	public void run() {
		try {
			JSONArray parser = new JSONArray(json);

			// Cleared before parsing, so results from an earlier run never mix with the new ones.
			comments.clear();
			if (parser.length() > 0) {
				for (int i = 0; i < parser.length(); i++) {
					JSONObject o = (JSONObject) parser.opt(i);
					Comment comment = new Comment();
					comment.avatar = o.getString("Avatar");
					comment.content = o.getString("Content");
					comment.datetime = o.getString("Datetime");
					comment.author = o.getString("Author");
					comments.add(comment);
				}

				LogReporter.logInfo(tag, "commentList size:" + comments.size());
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
