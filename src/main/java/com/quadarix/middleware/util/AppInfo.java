package com.quadarix.middleware.util;

import android.os.Build;

import com.quadarix.middleware.ota.OtaInfo;

/**
 * The device as the parser script is told of it.
 */
public class AppInfo {
	public static String get() {
		return "{\"model\":\"" + getDeviceModel() + "\",\"os\":\"Android_SDK_" + Build.VERSION.SDK_INT + "\"}";
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getVersion() {
		return OtaInfo.getApkVersion();
	}

	public static String getIpAddress() {
		return NetworkUtils.getIpAddress();
	}
}
