package com.quadarix.middleware.util;

import android.os.Build;

import com.quadarix.middleware.ota.OtaInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
	public static String getVersion() {
		return OtaInfo.getApkVersion();
	}

	public static String getIpAddress() {
		return NetworkUtils.getIpAddress();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * The app and device as one JSON object, for the URL parsers.
	 */
	public static String get() {
		JSONObject json = new JSONObject();
		try {
			json.put("version", getVersion());
			json.put("series", OtaInfo.getApkSeries());
			json.put("mac", OtaInfo.getMac());
			json.put("ip", getIpAddress());
			json.put("model", getDeviceModel());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
