/*
 * One boolean, false by default, and one string, null by default.
 */
package com.quadarix.data;

public class SettingInfo {
	public boolean supportLive;
	public String imageUrl;
}
