/*
 * Implements DeviceInfoSource by delegating to NetworkUtils and AppInfo; the device id is the
 * Ethernet MAC, or the Wi-Fi MAC when eth0 cannot be read.
 */
package com.quadarix.middleware.util;

import android.os.Build;

import com.quadarix.middleware.DeviceInfoSource;

public class DefaultDeviceInfo implements DeviceInfoSource {
	/**
	 * 获取设备标识（mac）
	 */
	@Override
	public String getDeviceId() {
		String mac = NetworkUtils.getEthernetMac();
		return mac;
	}

	/**
	 * 获取设备的版本号
	 */
	@Override
	public String getVersion() {
		return AppInfo.getVersion();
	}

	/**
	 * 获取设备的IP地址
	 */
	@Override
	public String getIpAddress() {
		String ip = AppInfo.getIpAddress();
		return ip;
	}
	
	@Override
	public String getWifiMac() {
		return NetworkUtils.getWifiMac();
	}
	
	@Override
	public String getDeviceModel() {
		return AppInfo.getDeviceModel();
	}

	@Override
	public String getOsVersion() {
		// E.g. SDK level 19 yields "Android_SDK_19".
		return "Android_SDK_" + Build.VERSION.SDK_INT;
	}
}
