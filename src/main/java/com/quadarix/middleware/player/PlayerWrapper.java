/*
 * Wraps one playback backend behind PlayerControl and adds M3U8 playback by playing each playlist
 * segment as a separate url. playM3u8 resets the segment state and hands loading to M3u8Loader on
 * a new thread. The loader fills timeList, durations and totalDurationMs and starts a segment.
 * PlayerEventRelay then advances playIndex and itemStartTime as segments end. Position, duration
 * and seek act on the whole playlist by adding itemStartTime to the backend position and by
 * mapping playlist time to a segment through getSeekInfo.
 */
package com.quadarix.middleware.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.quadarix.middleware.m3u82.Segment;

import java.util.ArrayList;

public class PlayerWrapper implements PlayerControl {
	private Context context;
	PlayerBackend player;
	private FrameLayout container;
	private PlayerEventListener innerListener = null;
	PlayerEventListener listener = null;
	private String currentUrl = null;
	String m3u8Url = null;
	PlayerType playerType ;

	/**
	 * Index into timeList of the segment now loaded in the backend.
	 */
	int playIndex = 0;
	/**
	 * Sum of the segment durations in ms, 0 until the loader sets it.
	 */
	double totalDurationMs = 0.0;
	/**
	 * Playlist time in ms at which the current segment begins.
	 */
	long itemStartTime = 0;
	/**
	 * Raw list of Segment objects; durations holds their durations as Double in the same order.
	 */
	ArrayList timeList = null;
	ArrayList durations = null;
	boolean m3u8Mode = false;
	private boolean loop = false;
	
	PlayerHandler handler = null;
	/**
	 * Volatile because stop() writes it and PlayerEventRelay reads and clears it.
	 */
	volatile boolean stopped = false;
	/**
	 * Kept so switchPlayerType can apply it to the new backend.
	 */
	private int scaleMode = 0;
	private Rect viewRect = null;

	public PlayerWrapper(PlayerType type, Activity ctx, FrameLayout container,PlayerEventListener listener,Rect viewRect) {
		this.context = ctx;
		this.container = container;
		this.listener = listener;
		innerListener = new PlayerEventRelay(this);
		handler = new PlayerHandler(this);
		this.viewRect = viewRect;
		player = createPlayer(type, ctx, container, innerListener,viewRect);
	}
	
	
	/**
	 * Builds the backend for type and records the kind actually created in playerType.
	 * INSTANCE_B_CYBER needs CyberDownloaderFactory to report it available; otherwise a
	 * SysMediaPlayer is made. Any other value, including null, returns null.
	 */
	private PlayerBackend createPlayer(PlayerType type,Context context,FrameLayout container,PlayerEventListener callback,Rect rect) {
		PlayerBackend player = null;
		if (type == PlayerType.INSTANCE_SYS) {
			Log.i("PlayerWapper", "request SYS_INSTANCE");
			player = new SysMediaPlayer(context, container, callback,rect);
			playerType = PlayerType.INSTANCE_SYS;
		}else if (type == PlayerType.INSTANCE_B_CYBER) {
			Log.d("PlayerWapper", "request INSTANCE_B_CYBER");
			if (CyberDownloaderFactory.getInstance().isAvailable()) {
				Log.d("PlayerWapper", "create INSTANCE_B_CYBER");
				player = new CyberMediaPlayer(context, container, callback);
				playerType = PlayerType.INSTANCE_B_CYBER;
			} else {
				player = new SysMediaPlayer(context, container, callback,rect);
				playerType = PlayerType.INSTANCE_SYS;
				Log.d("PlayerWapper", "create SYS MediaPlayer");
			}
		}
		return player;
	}
	
	/**
	 * Copies each segment's duration into a Double list in order; null or empty input gives an
	 * empty list.
	 */
	ArrayList toTimeList(ArrayList datas) {
		ArrayList times = new ArrayList();
		if(datas !=null && datas.size() >0) {
			for(int i=0; i<datas.size(); i++) {
				Log.i("PlayerWapper", "timelist:"+((Segment)datas.get(i)).duration);
				times.add(Double.valueOf(((Segment)datas.get(i)).duration));
			}
			return times;
		} else {
			return times;
		}
	}
	
	/**
	 * Walks durations, summing start times in ms, and picks the first segment whose end is at or
	 * after ms. With durations 10.0, 10.0, 10.0 and ms 25000, segments 0 and 1 end at 10000 and
	 * 20000, so segment 2 is chosen with start 20000 and seekTime 5000. A time exactly on a
	 * boundary selects the earlier segment at its end. Returns null past the total; durations must
	 * already be set.
	 */
	final SeekInfo getSeekInfo(long ms) {
		long itemtime = 0;
		SeekInfo sinfo = null;
		
		Log.i("PlayerWapper", "seekto:"+ms);
		
		for(int i=0; i<durations.size(); i++) {
			if(itemtime+1000*((Double)durations.get(i)) >= ms) {
				long seektime = ms-itemtime;
				Log.i("PlayerWapper", "getSeekInfo:"+"item"+i+",itemtime:"+itemtime+",seektime:"+seektime);
				sinfo = new SeekInfo(this,i, seektime,itemtime);
				break;
			}
			// Compound assignment truncates the Double product to a whole long.
			itemtime += 1000*((Double)durations.get(i));
		}
		return sinfo;
	}
	

	/**
	 * Shared path to the backend for plain urls and segments. It remembers the url for
	 * switchPlayerType and clears stopped so a later completion is not dropped; it does nothing
	 * after release().
	 */
	final void startPlayback(String url,boolean loop,long time) {
		if(player != null) {
			Log.d("PlayerWapper", "enter playUrl " + url
					+" offset is " + time);
			currentUrl = url;
			stopped = false;
			player.play(url,loop,time);
		}
	}
	
	@Override
	public void playUrl(String url,boolean loop,long time) {
		// Leaving M3U8 mode makes the relay pass errors and completions straight to the listener.
		m3u8Mode = false;
		this.loop = loop;
		startPlayback(url,loop,time);
	}

	@Override
	public void playM3u8(String url,long seekTime) {
		Log.d("PlayerWapper", "m3u8Url " + url);
		// Segments never loop; the playlist state is reset before the loader starts, so the loader
		// sees playIndex 0.
		loop= false;
		m3u8Mode = true;
		m3u8Url= url;
		playIndex = 0;
		totalDurationMs = 0.0;
		itemStartTime = 0;
		// Returns before the fetch finishes, so playback starts asynchronously.
		new Thread(new M3u8Loader(this,seekTime),"PlayerWapper_Thread").start();
	}

	/**
	 * 释放播放器
	 */
	@Override
	public void release() {
		// getPlayerType, setDisplayRect and switchPlayerType use player unchecked, so they need a
		// live backend and must not follow release.
		if (player != null) {
			player.release();
			player = null;
		}
		context = null;
		container = null;
		innerListener = null;
	}

	/**
	 * 播放媒体文件
	 */
	@Override
    public void start2() {
		if (player != null) {
			player.start();
		}
	}

	/**
	 * 暂停播放
	 */
	@Override
	public void pause() {
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * 停止播放
	 */
	@Override
	public void stop() {
		if (player != null) {
			Log.d("PlayerWapper", "player stop call outside");
			// Set before stopping so PlayerEventRelay swallows the completion that the stop
			// produces.
			stopped = true;
			player.stop();

		}
	}

	/**
	 * 跳转到播放位置
	 * 
	 * @param msec
	 *            播放位置 (ms)
	 */
	@Override
	public long seekTo(long msec) {
		if (player != null) {
			Log.d("PlayerWapper", "setTime" + msec);
			
			// Here msec is playlist time: within the current segment the backend seeks, otherwise
			// the target segment starts at the offset; times past totalDurationMs are ignored.
			if(m3u8Mode) {
				if(msec <= totalDurationMs) {
					SeekInfo sInfo = getSeekInfo(msec);
					if(sInfo != null){
						Log.d("PlayerWapper", "playindexnow:"+playIndex+",seekitem:"+sInfo.itemIndex+",itemtime:"+sInfo.itemStartTime+",seektime:"+sInfo.seekTime);
						if(playIndex == sInfo.itemIndex) {
							player.seekTo(sInfo.seekTime);
						} else {
							playIndex = sInfo.itemIndex;
							itemStartTime = sInfo.itemStartTime;
							// Read before the restart; if the backend was paused, the new segment
							// is paused as well.
							boolean playing = player.isPaused();
							startPlayback(((Segment)timeList.get(playIndex)).url,false,sInfo.seekTime);
							if(playing) {
								pause();
							}
						}
					}
				}
			} else {
				player.seekTo(msec);
			}
		}		
		return 0;
	}

	/**
	 * 是否处于播放状态
	 * 
	 * @return true: 正在播放 false: 没有播放
	 */
	@Override
	public boolean isPlaying() {
		return player == null ? false : player.isPlaying();
	}

	/**
	 * 获取播放器状态
	 */
	@Override
    public int getState() {
		return player == null ? 0 : player.getState();

	}

	/**
	 * 获取当前播放位置 (ms)
	 * 
	 * @return 播放位置 (ms)
	 */
	@Override
	public long getCurrentPosition() {
		// In M3U8 mode, 1500 ms into a segment starting at 20000 gives 21500.
		return player == null ? 0 : (m3u8Mode?itemStartTime+player.getCurrentPosition():player.getCurrentPosition());
	}

	/**
	 * 获取媒体长度(ms)
	 * 
	 * @return 媒体长度(ms)
	 */
	@Override
    public long getDuration() {
		// In M3U8 mode the playlist total, with the fraction dropped by the cast.
		return player == null ? 0 : (m3u8Mode?(long)totalDurationMs:player.getDuration());
	}

	/**
	 * 获取播放器类型 系统或者CYBERPLAYER
	 * 
	 * @return 播放器类型 系统或者CYBERPLAYER
	 */
	@Override
	public PlayerType getPlayerType() {
		return player.getPlayerType();
	}
	
	/**
	 * 产生一个消息，并发给消息循环的地方
	 * @param messageId
	 * @param extra 
	 */
	@Override
	public void simulateMessage(int messageId,Bundle extra){
		Log.d("PlayerWapper", "simulateMessage " + messageId);
		// The lock is an interned string literal, so every PlayerWrapper in the process shares it.
		synchronized("sendmessage")
		{
			if (null != handler){
				if (extra == null){
					handler.sendEmptyMessage(messageId);
					
				}else{
					Message m = Message.obtain();  
					m.what = messageId;
					m.setData(extra);
					handler.sendMessage(m);

				}
			}
		}
	}


	@Override
	public void setScaleMode(int sarNum, boolean stretch) {
		if (player != null) {
			// Stored only while a backend exists.
			scaleMode = sarNum;
			player.setScaleMode(sarNum,stretch);
		}
	}

	@Override
	public void setDisplayRect(int x, int y, int width, int height) {
		player.setDisplayRect(x, y, width, height);
	}

	@Override
	public void setCallback(PlayerCallback listener) {
		if (player != null) {
			player.setCallback(listener);
		}

	}
	
	@Override
	public void switchPlayerType(PlayerType type) {
		// The old backend is stopped and released before a new one is built with the same relay.
		// The scale mode and current url are then reapplied from position 0, keeping playIndex and
		// itemStartTime, and 103 is posted.
		if(player.getPlayerType() != type){
			Log.d("PlayerWapper", "switchType:"+type+", mPlayerStatus: ");
			player.stop();
			player.release();
			player = createPlayer(type,context, container, innerListener,viewRect);
			player.setScaleMode(scaleMode,false);
			startPlayback(currentUrl,loop,0);
			handler.sendEmptyMessage(103);
		}

	}
	


}
