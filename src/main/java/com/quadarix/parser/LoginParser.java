/*
 * Parses a login response into a shared LoginInfo and copies the user id, token and debug flag
 * into AppSettings. On a negative status or any exception it marks the login failed, blanks the
 * stored user id and reports state 1.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.LoginInfo;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.AppSettings;

import org.json.JSONObject;

public class LoginParser  extends BaseParser {
	private String logTag = "LoginParser";
	
	private LoginInfo loginInfo;
	
	private static LoginParser instance = null;
	
	// 获取单例
	public static LoginParser getInstance() {
		if (instance == null)
			instance = new LoginParser();
		return instance;
	}
	
	public LoginParser() {
		loginInfo = new LoginInfo();
	}
	
	public LoginInfo getLoginInfo() {
		return loginInfo;
	}
	
	@Override
	public void run() {
		try {

			JSONObject root = new JSONObject(json);
			int status = root.getInt("status");
			if (status < 0) {
				loginInfo.isSuccess = false;
				// 登录失败,清空用户ID
				AppSettings.getInstance().setUserId("");
				notifyState(1);
			} else {
				loginInfo.isSuccess = true;
				// Settings are written only after all four fields are read, so a missing token,
				// userId, date or debug key changes no setting except the user id blanked in the
				// catch.
				loginInfo.token = root.getString("token");
				loginInfo.userId = root.getString("userId");
				loginInfo.date = root.getString("date");
				// Only the exact string "0" turns debug off; any other value, such as "1" or
				// "true", turns it on.
				if(root.getString("debug").equals("0"))
					loginInfo.isDebug = false;
				else
					loginInfo.isDebug = true;
				
				// 保存用户ID
				AppSettings.getInstance().setUserId(loginInfo.userId);
				AppSettings.getInstance().setUserToken(loginInfo.token);
				
				// 设置是否是测试环境
				AppSettings.getInstance().setUserDebug(loginInfo.isDebug);
				
				LogReporter.logInfo(logTag, "state:" + loginInfo.isSuccess + " userid:" + loginInfo.userId);
				notifyState(2);
			}

		} catch (Exception e) {
			loginInfo.isSuccess = false;
			// 登录失败,清空用户ID
			AppSettings.getInstance().setUserId("");
			notifyState(1);
			LogReporter.logInfo(logTag, "parse error");
		}
	}

}
