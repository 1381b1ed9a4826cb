/*
 * Parses a message response into MessageItem objects kept in one shared list that getMessageList
 * returns directly. State 2 follows a full read, and state 1 follows a negative status or JSON
 * error.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.MessageItem;
import com.quadarix.helper.LogReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageParser  extends BaseParser {
	private static MessageParser instance = null;
	
	private String logTag = "MessageParser";

	private ArrayList messageList = new ArrayList();

	// 获取消息列表
	public ArrayList getMessageList() {
		return messageList;
	}

	public static MessageParser getInstance() {
		if (instance == null)
			instance = new MessageParser();
		return instance;
	}

	@Override
	public void run() {
		try {

			JSONObject root = new JSONObject(json);
			// Cleared right after the JSON parses and before the status check, so a negative
			// status also leaves the list empty, while text that is not JSON keeps the previous
			// messages.
			messageList.clear();
			int status = root.getInt("status");
			if (status < 0) {
				notifyState(1);
			} else {

				JSONArray array = root.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.opt(i);
					MessageItem message = new MessageItem();

					// Every field is required; a missing one stops the loop and leaves the
					// messages read before it in the list.
					message.type = object.getInt("type");
					message.sid = object.getString("sid");
					message.content = object.getString("content");
					message.url = object.getString("url");
					message.createTime = object.getString("createTime");
					message.title = object.getString("title");
					message.icon = object.getString("icon");

					LogReporter.logAtLevel(logTag, "content:" + message.content, 1);
					messageList.add(message);
				}

				notifyState(2);
			}

		} catch (JSONException e) {
			notifyState(1);
			LogReporter.logInfo(logTag, "parse error");
		}
	}
}
