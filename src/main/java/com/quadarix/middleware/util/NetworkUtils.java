/*
 * Static network helpers: reads the Ethernet MAC from sysfs, falls back to the Wi-Fi MAC, reports
 * connectivity, and finds a local IPv4 address. Methods that use system services rely on the
 * static context set through setContext.
 */
package com.quadarix.middleware.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 关于mac的说明：
 * 取eth0的mac，无则取wlan0
 */
public class NetworkUtils {
	
    /**
     * Must be set through setContext before isNetworkAvailable, getWifiMac or getIpAddress use it.
     */
    private static Context context;

    public static String getEthernetMac() {
        String mac;
        try {
            // A sysfs value such as "aa:bb:cc:dd:ee:ff\n" becomes "AABBCCDDEEFF": uppercased, cut
            // to the 17 address characters, colons removed. Only an IOException, such as a missing
            // eth0, switches to the Wi-Fi MAC.
            mac = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17).replace(":", "");
        } catch (IOException e) {
            mac = getWifiMac();
        }
        return mac;
    }

    /**
     * Returns the whole file as text, line breaks included.
     */
    public static String readFile(String path) throws IOException {
        StringBuffer content = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(path));
        char[] buf = new char[1024];
        int numRead;
        while ((numRead = reader.read(buf)) != -1) {
            content.append(String.valueOf(buf, 0, numRead));
        }
        reader.close();
        return content.toString();
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 取第一个非回环的IPv4地址
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("WifiPreference IpAddress", e.toString());
        }
        // Also the result when no such address exists or enumeration fails.
        return "0.0.0.0";
    }

    public static String getWifiMac() {
        String macAddress;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService("wifi");
            // A null WifiManager makes this dereference throw, and the catch below turns that into
            // an empty string.
            macAddress = (wifi == null ? null : wifi.getConnectionInfo()).getMacAddress();
            if (macAddress == null) {
                macAddress = "";
            }
        } catch (Exception e) {
            macAddress = "";
        }
        // 无效的mac返回空串
        if (macAddress.equals("00:00:00:00:00:00") || macAddress.equals("0:0:0:0")
                || macAddress.equals("00.00.00.00.00.00") || macAddress.equals("0.0.0.0")
                || macAddress.equals("000000000000")) {
            return "";
        }
        return macAddress.replace(":", "");
    }

    public static String getIpAddress() {
        String ip = WifiUtils.getIpAddress(context);
        return ip.equals("0.0.0.0") ? getLocalIpAddress() : ip;
    }
}
