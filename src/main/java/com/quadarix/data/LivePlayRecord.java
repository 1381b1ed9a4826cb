/*
 * Data holder with one channel id string and eight int fields, all public, defaulting to null or
 * zero.
 */
package com.quadarix.data;

public class LivePlayRecord {
	public String channelId;
	public int index, sourceType, channelIndex, position, sourceIndex, playMode, playerType, scaleMode;
}
