/*
 * Holds connection and build settings as public fields; appName is static and shared by all
 * instances.
 */
package com.quadarix.data;

public class ConfigInfo {
	
	public String host;
	public String path;
	public String token;
	public String channel;
	public String version;
	public static String appName;
}
