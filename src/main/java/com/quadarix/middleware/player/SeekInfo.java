/*
 * Result of getSeekInfo: segment index, offset in ms within it, and that segment's playlist start.
 */
package com.quadarix.middleware.player;

class SeekInfo {
	final PlayerWrapper owner;

	public int itemIndex;
	public long seekTime;
	public long itemStartTime;
	
	SeekInfo(PlayerWrapper w,int index, long seek,long start) {
		this.owner = w;
		itemIndex = index;
		seekTime = seek;
		itemStartTime= start;
	}
	
	@Override
	public String toString() {
		return "SeekInfo item "+itemIndex+"seektime "+seekTime+"itemtime "+itemStartTime;
	}
}
