package com.quadarix.middleware.ota;

/**
 * The installed app (version, series, MAC; set by Core.init) and the APK that the last update
 * check offered (URL and MD5; set by UpdateChecker).
 */
public class OtaInfo {
	static String apkVersion = "";
	static String apkSeries = "";
	static String mac = "";
	static String apkUrl = null;
	static String apkMd5 = null;

	public static void init(String version, String series, String macAddress) {
		apkVersion = version;
		apkSeries = series;
		mac = macAddress;
	}

	public static String getApkVersion() {
		return apkVersion;
	}

	public static String getApkSeries() {
		return apkSeries;
	}

	public static String getMac() {
		return mac;
	}

	public static String getApkUrl() {
		return apkUrl;
	}

	public static String getApkMd5() {
		return apkMd5;
	}
}
