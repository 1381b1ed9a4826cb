/*
 * Builds cloud account request URLs (device code, access token, refresh, user info, logout) and
 * starts each download on the shared TaskExecutor. It keeps one CloudParser and one pending
 * request id per request kind. ParseResultCallback matches the returned id and calls
 * dispatchResult, which either reports status 1 to the listener or hands the JSON to the parser on
 * the executor. The getters then read the parser's result. Base addresses come from string
 * resources through the static context that setContext stores.
 */
package com.quadarix.helper;

import android.content.Context;

import com.quadarix.comic.R;
import com.quadarix.data.ConfigInfo;
import com.quadarix.data.ItemActionListener;
import com.quadarix.data.LinkInfo;
import com.quadarix.data.ProgramInfo;
import com.quadarix.data.TaskExecutor;
import com.quadarix.parser.CloudParser;

public class ParserHelper {
	private static ParserHelper instance = null;
	/**
	 * Static and set only by setContext; getInstance does not store its context argument.
	 */
	private static Context c = null;

	private String tag = "ParserHelper";

	private TaskExecutor parser = TaskExecutor.getInstance();
	CloudParser qcodeParser = new CloudParser();
	CloudParser accessTokenParser = new CloudParser();
	CloudParser refreshTokenParser = new CloudParser();
	CloudParser userInfoParser = new CloudParser();
	CloudParser logoutParser = new CloudParser();

	/**
	 * -1 means no request of that kind is pending. A new request overwrites the id, so the result
	 * of an earlier request of the same kind is then ignored.
	 */
	int qcodeRequestId = -1;
	int accessTokenRequestId = -1;
	int refreshTokenRequestId = -1;
	int userInfoRequestId = -1;
	int logoutRequestId = -1;

	private ItemActionListener parseCallback = new ParseResultCallback(this);

	public ParserHelper() {
	}

	public synchronized static ParserHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ParserHelper();
		}

		return instance;
	}

	private String getResourceString(int resId) {
		if (c != null) {
			return c.getString(resId);
		}
		// Without a context the base is empty, so the URL starts at the "?" query string.
		return "";
	}

	final void dispatchResult(CloudParser parser, String json, int status) {
		// Status 1 skips parsing and only notifies the listener; any other status stores the JSON
		// and runs the parser as a task. Here this.parser is the TaskExecutor, not the parameter.
		if (status == 1) {
			if (parser.getCallback() != null) {
				parser.getCallback().onStatus(status);
			}
		} else {
			parser.setJson(json);
			this.parser.execute(parser);
		}
	}

	private void log(String info) {
		LogReporter.logAtLevel(tag, info, 1);
	}

	// 请求二维码
	public int requestQcode(StatusListener listener) {
		String url = String
				.format("%s?client_id=YOUR_CLIENT_ID&response_type=device_code&scope=basic,netdisk",
						this.getResourceString(R.string.qcodeUrl));
		log("requestQcodeInfo:" + url);
		qcodeParser.setRequestType(0);
		qcodeParser.setCallback(listener);
		qcodeRequestId = this.parser.download(url, parseCallback);
		return qcodeRequestId;
	}

	// 请求access_token
	public int requestAccessToken(String code, StatusListener listener) {
		String accessTokenUrl = String
				.format("%s?grant_type=device_token&code=%s&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET",
						this.getResourceString(R.string.accessTokenUrl), code);
		// Logs only the base address, so the code in the query is not written to the log.
		log("requestAccessTokenUrl:" + this.getResourceString(R.string.accessTokenUrl));
		accessTokenParser.setRequestType(1);
		accessTokenParser.setCallback(listener);
		accessTokenRequestId = this.parser.download(accessTokenUrl, parseCallback);
		return accessTokenRequestId;
	}

	// 二维码结果
	public ConfigInfo getQcodeResult() {
		// Reads whatever the parser holds and does not wait for a pending request.
		return this.qcodeParser.getAuthCode();
	}

	// 刷新access_token
	public int refreshAccessToken(String refreshToken, StatusListener listener) {
		String refreshTokenUrl = String
				.format("%s?grant_type=refresh_token&refresh_token=%s&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET",
						this.getResourceString(R.string.accessTokenUrl), refreshToken);
		log("reflashAccessTokenParserUrl:" + this.getResourceString(R.string.accessTokenUrl));
		refreshTokenParser.setRequestType(1);
		refreshTokenParser.setCallback(listener);
		refreshTokenRequestId = this.parser.download(refreshTokenUrl, parseCallback);
		return refreshTokenRequestId;
	}

	// /token的结果
	public ProgramInfo getAccessTokenResult() {
		return this.accessTokenParser.getTokenInfo();
	}

	/**
	 * Stores into the static field, so the context is shared by the singleton and any other
	 * ParserHelper.
	 */
	public void setContext(Context context) {
		c = context;
	}

	// 用户信息
	public int requestUserInfo(String accessToken, StatusListener listener) {
		String requestCurrentUserInfoUrl = String.format("%s?access_token=%s", this.getResourceString(R.string.userInfoUrl),
				accessToken);
		log("requestCurrentUserInfoUrl" + this.getResourceString(R.string.userInfoUrl));
		userInfoParser.setRequestType(3);
		userInfoParser.setCallback(listener);
		userInfoRequestId = this.parser.download(requestCurrentUserInfoUrl, parseCallback);
		return userInfoRequestId;
	}

	public LinkInfo getUserInfoResult() {
		return this.userInfoParser.getUserInfo();
	}

	// 取消帐号绑定
	public int logoutCloudAccount(String accessToken, StatusListener listener) {
		String logoutCloudAccountUrl = String.format("%s?access_token=%s", this.getResourceString(R.string.logoutUrl),
				accessToken);
		log("logoutCloudAccountUrl" + this.getResourceString(R.string.logoutUrl));
		logoutParser.setRequestType(3);
		logoutParser.setCallback(listener);
		logoutRequestId = this.parser.download(logoutCloudAccountUrl, parseCallback);
		return logoutRequestId;
	}
}
