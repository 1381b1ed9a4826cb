package com.quadarix.middleware.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtils {
	/**
	 * Wi-Fi IPv4 address as dotted text, or "0.0.0.0" when there is none.
	 */
	public static String getIpAddress(Context context) {
		int ip = 0;
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			ip = wifi.getConnectionInfo().getIpAddress();
		} catch (Exception e) {
		}
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}
}
