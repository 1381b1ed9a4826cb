/*
 * Plays short interface sounds from a SoundPool limited to one stream, with two clips loaded under
 * keys 0 and 1 when it is built. The shared instance is created on demand. release frees the pool
 * and clears the instance, so the next getInstance builds a new one.
 */
package com.quadarix.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quadarix.comic.R;

import java.util.HashMap;

/**
 * 声音播放类
 *
 */
public class SoundPlayer {
	private static SoundPlayer instance = null;
	private SoundPool sp;
	HashMap soundIds = new HashMap();
	private int playingStreamId = -1;
	private float volume = 0.8f;
	private int lastStreamId = -1;
	
	public SoundPlayer(Context context) {
		//最多支持多少声音，声音类型，（目前为播放声音类型，见api)，声音质量
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIds.put(0, Integer.valueOf(sp.load(context,
				R.raw.move, 1)));
		soundIds.put(1, Integer.valueOf(sp.load(context,
				R.raw.ok, 1)));
	}

	public static SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context);
		}
		return instance;
	}
	
	public static void releaseInstance()
	{
	    if(instance != null){
	    	  instance.release();
	    }
	}
	
	public void release(){
		sp.release();
		instance = null;
	}

	public void playSound(int playIndex) {
		// Stopping the previous stream first means each new sound cuts off the last one.
		if (this.lastStreamId != -1){
			sp.stop(this.lastStreamId);
		}
		int soundId = ((Integer) this.soundIds.get(playIndex)).intValue();
		lastStreamId = sp.play(soundId, this.volume, this.volume, 0, 0, 1.0F);
	}
}
