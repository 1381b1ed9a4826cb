/*
 * Reads the Wi-Fi address from WifiManager and formats it as four dotted numbers.
 */
package com.quadarix.middleware.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi address as a dotted string; "0.0.0.0" when there is none.
 */
public class WifiUtils {
	public static String getIpAddress(Context context) {
		int ip = 0;
		if (context != null) {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if (wifi != null && wifi.getConnectionInfo() != null) {
				ip = wifi.getConnectionInfo().getIpAddress();
			}
		}
		// The int holds the address low byte first: 0x0100A8C0 becomes 192.168.0.1.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}
}
