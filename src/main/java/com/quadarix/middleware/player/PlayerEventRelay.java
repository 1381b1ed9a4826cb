/*
 * Routes every backend event. A completion that follows a deliberate stop is dropped. In M3U8
 * mode, errors and completions advance to the next segment, and a prepared event for a later
 * segment becomes message 105. Everything else reaches the outer listener, through the handler for
 * INSTANCE_B_CYBER or directly otherwise.
 */
package com.quadarix.middleware.player;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.quadarix.middleware.m3u82.Segment;

class PlayerEventRelay implements PlayerEventListener{
	final PlayerWrapper owner;
	PlayerEventRelay(PlayerWrapper w) {
		owner = w;
	}
	
	/**
	 * 回调接口 
	 * 视频播放器有关事件的监听 
	 */
	public void onEvent(int eventId, Bundle extra) {
		if(null != owner.player){
			switch (eventId) {
			case 112:
				Log.d("PlayerWapper","EVENT_MEDIA_PREPARED");				
				break;
			case 110:
				Log.d("PlayerWapper","EVENT_MEDIA_PLAY_COMPLETE");
				break;
			case 109:
				Log.d("PlayerWapper","EVENT_MEDIA_PLAY_ERROR");
				break;
			case 108:
				Log.d("PlayerWapper","EVENT_MEDIA_PLAY_STOP");
				break;
			default:
				break;
			}
			
			// stop() sets the flag, so the completion it causes is swallowed once and the flag is
			// cleared.
			if(owner.stopped && eventId == 110) {
				Log.d("PlayerWapper","skip_complete_message");
				owner.stopped = false;
				return;
			}
			
			if(owner.m3u8Mode) {
				if(eventId == 109 || eventId == 110) {
					Log.d("PlayerWapper","deal with m3u8Playback");
					// After the last segment, playIndex is left one past the end and the event
					// falls through to the listener.
					owner.playIndex = owner.playIndex+1;
					if(owner.timeList != null && owner.timeList.size() > owner.playIndex) {
						owner.startPlayback(((Segment)owner.timeList.get(owner.playIndex)).url,false,0);
						owner.handler.sendEmptyMessage(103);
						// the new item starts where the finished one ended
						owner.itemStartTime += (long) (((Segment)owner.timeList.get(owner.playIndex - 1)).duration * 1000L);
						return;
					}
				} else if(eventId == 112 && owner.playIndex >0 ) {
					Log.d("PlayerWapper","deal with m3u8Playback");
					Log.i("PlayerWapper", "m3u8Playback & playindex > 0 & prepared");
					owner.handler.sendEmptyMessage(105);
					return;
				}
			}
			
			// Event 108 from INSTANCE_B_CYBER skips the handler and is delivered on the calling
			// thread.
			if(owner.player.getPlayerType() ==PlayerType.INSTANCE_B_CYBER && eventId != 108) {
				Message m = Message.obtain();
			    m.what = eventId;
			    m.setData(extra);
			    owner.handler.sendMessage(m); 
			} else { 
				owner.listener.onEvent(eventId, extra);
			}
		}

	}

}
