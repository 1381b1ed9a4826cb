/*
 * Process-wide static holder for the device's pin, user id, serial and session key, set and read
 * through plain accessors.
 */
package com.quadarix.middleware.util;

public class DeviceInfo {
	public static String pin = "";
	/**
	 * Unlike the other strings, starts as null until setUserId is called.
	 */
	public static String userId;
	public static String serial = "";
	
	/**
	 * Gates getSerial: while false it returns an empty string whatever serial holds.
	 */
	public static boolean enabled = false;

	public static String sessionKey = "";
	
	
	public static String getSessionKey() {
		return sessionKey;
	}

	public static void setSessionKey(String sessionKey) {
		DeviceInfo.sessionKey = sessionKey;
	}




	public static void setEnabled(boolean enabled) {
		DeviceInfo.enabled = enabled;
	}




	public static String getPin() {
		return pin;
	}

	public static void setPin(String pin) {
		DeviceInfo.pin = pin;
	}




	public static String getUserId() {
		return userId;
	}




	public static void setUserId(String userId) {
		DeviceInfo.userId = userId;
	}




	public static String getSerial() {
		if (enabled) return serial;
		return "";
	}

	public static void setSerial(String serialNo) {
		serial = serialNo;
	}

	
}
