/*
 * Loads an M3U8 playlist on its own thread and starts the segment that covers the requested seek
 * time. It stores the segments, their durations and the total length in the owning PlayerWrapper,
 * where later seeks and segment changes read them. Each failure path clears m3u8Mode and posts 109
 * through simulateMessage.
 */
package com.quadarix.middleware.player;

import android.util.Log;

import com.quadarix.middleware.m3u82.M3u8Document;
import com.quadarix.middleware.m3u82.Segment;

import java.io.IOException;

class M3u8Loader implements Runnable {
	/**
	 * Requested start position in playlist ms.
	 */
	private final long seekTime;
	final PlayerWrapper owner;
	
	M3u8Loader(PlayerWrapper w,long sk) {
		this.owner = w;
		this.seekTime = sk;
	}
	
	@Override
	public void run() {
		String result = HttpFetcher.fetch(owner.m3u8Url);
		Log.i("PlayerWapper", "m3u8content:"+result);
	
		// Any response containing the text Error counts as a failed fetch.
		if(result.contains("Error")) {
			owner.m3u8Mode = false;
			owner.simulateMessage(109,null);
		} else {
			M3u8Document parser = new M3u8Document(); 
			try {
				int ret = parser.parse(result, owner.m3u8Url);
				Log.i("PlayerWapper", "result:"+ret+",type:"+parser.playlistType);
				if(ret > 0) {
					// Only playlist type 2 plays; a type 2 playlist with no segments neither plays
					// nor reports anything.
					if(parser.playlistType ==2) {
						owner.timeList = parser.media.segments;
						if(owner.timeList != null && owner.timeList.size() > 0) {
							// Scaled by 1000, e.g. 30.5 becomes 30500.0.
							owner.totalDurationMs = parser.media.totalDuration * 1000.0;
							owner.durations = owner.toTimeList(owner.timeList);
							
							if(seekTime <= owner.totalDurationMs) {
								SeekInfo sInfo = owner.getSeekInfo(seekTime);
								
								if(sInfo != null){
									owner.playIndex = sInfo.itemIndex;
									owner.itemStartTime = sInfo.itemStartTime;
									owner.startPlayback(((Segment)owner.timeList.get(owner.playIndex)).url, false,sInfo.seekTime);
								}
							} else {
								// Past the end, playback starts at offset 0 of segment playIndex,
								// which playM3u8 reset to 0.
								owner.startPlayback(((Segment)owner.timeList.get(owner.playIndex)).url, false,0);
							}
						}
					} else {
						owner.m3u8Mode = false;
						owner.simulateMessage(109,null);
					}
				} else {//m3u8 resultType is error
					owner.m3u8Mode = false;
					owner.simulateMessage(109,null);
				}
			} catch (IOException e) {
				// An IOException is logged and reported as 109.
				e.printStackTrace();
				owner.m3u8Mode = false;
				owner.simulateMessage(109,null);
			}
		}
	}

}
