package com.quadarix.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The phone user's info that the remote-control service passes as JSON. */
public class UserInfoResult {
	public String name;
	public String url;
	public String requestUrl;

	public UserInfoResult(String json) throws JSONException {
		JSONObject in = new JSONObject(json);
		name = in.getString("name");
		url = in.optString("url");
		requestUrl = in.optString("requestUrl");
	}
}
