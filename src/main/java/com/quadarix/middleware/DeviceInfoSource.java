package com.quadarix.middleware;

/**
 * The device's identity as the middleware reports it.
 */
public interface DeviceInfoSource {
	String getDeviceId();
	String getVersion();
	String getIpAddress();
	String getWifiMac();
	String getDeviceModel();
	String getOsVersion();
}
