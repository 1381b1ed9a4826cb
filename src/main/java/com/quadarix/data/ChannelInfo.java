/*
 * Holds one channel's fields: numbers, codes, names, a look-back flag, and two untyped lists.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class ChannelInfo {
	public int index, type, channelNumber, number, channelType;
	public boolean isLookBack;
	public String positionCode, sid, station, stationCode, logo, icon, channelId, channelCode, channelName, name, code;
	public ArrayList streamings, sourceList;
}
