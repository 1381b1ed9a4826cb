/*
 * play releases any previous engine, lets the callback rewrite the URL, builds a fresh engine with
 * createMediaPlayer (which CyberMediaPlayer overrides) and prepares it asynchronously. onPrepared
 * then seeks to the requested start and plays. All events pass through report, which moves them to
 * the main thread and gives PlayerCallback prepared, complete and error before the listener. The
 * surface may arrive before or after play, so both paths attach the display. Volume and scale mode
 * are kept here and applied to each new engine.
 */
package com.quadarix.middleware.player;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The system decoder: android.media.MediaPlayer drawing on a SurfaceView inside the given
 * container (in rect when one is given). Reports 103 when buffering, 112 when prepared
 * and after a seek, 105 when playing, 106 when buffering is over, 108 on stop, 109 on error and 110
 * at the end. States: 0 idle, 1 preparing, 2 prepared, 3 paused, 5 playing.
 */
public class SysMediaPlayer implements PlayerBackend, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnSeekCompleteListener {
	final PlayerEventListener listener;
	private PlayerCallback callback = null;
	MediaPlayer player = null;
	private final FrameLayout container;
	private final SurfaceView view;
	private SurfaceHolder holder = null;
	private Rect rect;
	private int state = 0;
	private long startTime = 0;
	private boolean seeking = false;
	private boolean completed = false;
	/**
	 * 2 is none of 0, 3 or 5, so by default the video fills the container.
	 */
	private int scaleMode = 2;
	private float volume = 1.0f;
	private final Handler main = new Handler(Looper.getMainLooper());

	public SysMediaPlayer(Context context, FrameLayout container, PlayerEventListener listener, Rect rect) {
		this.listener = listener;
		this.container = container;
		this.rect = rect;
		view = new SurfaceView(context);
		view.getHolder().addCallback(this);
		// The view is added right away; release removes it.
		container.addView(view, layoutParams());
	}

	/** The engine that decodes. */
	MediaPlayer createMediaPlayer() {
		return new MediaPlayer();
	}

	/** Events reach the listener on the main thread. */
	void report(int eventId) {
		// When called off the main thread it posts itself back, so the callback and listener
		// always run on the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			main.post(new EventPost(this, eventId));
			return;
		}
		if (callback != null) {
			if (eventId == 112) {
				callback.onPrepared();
			} else if (eventId == 110) {
				callback.onComplete();
			} else if (eventId == 109) {
				callback.onError();
			}
		}
		// The listener always gets null extras.
		listener.onEvent(eventId, null);
	}

	@Override
	public void play(String url, boolean loop, long ms) {
		// Every play starts with a fresh engine; the old one is released first.
		if (player != null) {
			player.release();
		}
		if (callback != null) {
			// The callback may replace the URL before it is used.
			url = callback.resolveUrl(url, null);
		}
		player = createMediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnSeekCompleteListener(this);
		// Kept so onPrepared can seek to this position.
		startTime = ms;
		seeking = false;
		completed = false;
		try {
			if (holder != null) {
				player.setDisplay(holder);
			}
			player.setDataSource(url);
			player.setLooping(loop);
			player.setVolume(volume, volume);
			// State 1 is set before prepareAsync so PrepareTimeout sees the media as still
			// preparing.
			state = 1;
			player.prepareAsync();
		} catch (Exception e) {
			Log.e("SysMediaPlayer", "play " + url, e);
			// A setup failure returns to idle and reports 109 without ever preparing.
			state = 0;
			report(109);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		state = 2;
		applyScale();
		// 112 goes out before the seek and start; this seek leaves seeking false, so it does not
		// report 112 a second time. start then moves to state 5 and reports 105.
		report(112);
		if (startTime > 0) {
			mp.seekTo((int) startTime);
		}
		start();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Only seekTo sets seeking, so only those seeks report 112.
		if (seeking) {
			seeking = false;
			report(112);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		state = 0;
		// completed lets handleLoop restart from state 0.
		completed = true;
		report(110);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("SysMediaPlayer", "error " + what + "," + extra);
		state = 0;
		completed = false;
		report(109);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			report(103);
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			report(106);
		}
		return false;
	}

	@Override
	public void start() {
		// Accepted from prepared, paused or playing; calling it while already playing reports 105
		// again.
		if (player != null && state >= 2) {
			player.start();
			state = 5;
			report(105);
		}
	}

	@Override
	public void pause() {
		if (state == 5) {
			player.pause();
			state = 3;
		}
	}

	@Override
	public void stop() {
		// This also stops during preparing. The engine is kept, and the next play releases it.
		if (player != null && state > 0) {
			player.stop();
			state = 0;
			report(108);
		}
	}

	@Override
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		state = 0;
		// Once the view is removed, this backend no longer shows video.
		container.removeView(view);
	}

	@Override
	public void seekTo(long ms) {
		if (player != null && state >= 2) {
			// The position is cast to int; onSeekComplete then reports 112.
			seeking = true;
			player.seekTo((int) ms);
		}
	}

	@Override
	public boolean isPaused() {
		return state == 3;
	}

	@Override
	public boolean isPlaying() {
		return player != null && state == 5 && player.isPlaying();
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public long getCurrentPosition() {
		// Returns 0 before the media is prepared, so the engine is queried only when it can
		// answer.
		return state >= 2 ? player.getCurrentPosition() : 0;
	}

	@Override
	public long getDuration() {
		return state >= 2 ? player.getDuration() : 0;
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.INSTANCE_SYS;
	}

	/**
	 * 0 the video's own aspect, 3 4:3, 5 16:9, any other value fills the area.
	 */
	@Override
	public void setScaleMode(int sarNum, boolean stretch) {
		scaleMode = sarNum;
		applyScale();
	}

	@Override
	public void setDisplayRect(int x, int y, int width, int height) {
		// (10, 20, 640, 360) gives a rect from 10,20 to 650,380. With a rect set, applyScale does
		// nothing.
		rect = new Rect(x, y, x + width, y + height);
		view.setLayoutParams(layoutParams());
	}

	private FrameLayout.LayoutParams layoutParams() {
		if (rect == null) {
			// -1 is MATCH_PARENT on both axes.
			return new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.LEFT | Gravity.TOP);
		lp.leftMargin = rect.left;
		lp.topMargin = rect.top;
		return lp;
	}

	private void applyScale() {
		int width = container.getWidth();
		int height = container.getHeight();
		// An explicit rect takes precedence, and a container not yet laid out (size 0) is left
		// alone.
		if (rect != null || width == 0 || height == 0) {
			return;
		}
		double ratio = 0;
		if (scaleMode == 5) {
			ratio = 16 / 9.0;
		} else if (scaleMode == 3) {
			ratio = 4 / 3.0;
		} else if (scaleMode == 0 && state >= 2 && player.getVideoHeight() > 0) {
			ratio = player.getVideoWidth() / (double) player.getVideoHeight();
		}
		if (ratio > 0) {
			// The view is fitted inside the container. At 1920x1200 with 16:9, 1200*1.78 is about
			// 2133, which is not below 1920, so the height becomes 1080. With 4:3, 1200*1.33 is
			// 1600, so the width becomes 1600.
			if (width > height * ratio) {
				width = (int) (height * ratio);
			} else {
				height = (int) (width / ratio);
			}
		}
		view.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
	}

	@Override
	public void setCallback(PlayerCallback listener) {
		callback = listener;
	}

	@Override
	public void handleLoop() {
		if (player != null) {
			// Completion leaves state 0, which start rejects, so the prepared state is restored
			// first.
			if (completed && state == 0) {
				completed = false;
				state = 2;
			}
			player.seekTo(0);
			start();
		}
	}

	@Override
	public void setVolume(float volume) {
		this.volume = volume;
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface may arrive after play; the existing engine is attached to it then.
		this.holder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaches the engine so it does not draw into a destroyed surface.
		this.holder = null;
		if (player != null) {
			player.setDisplay(null);
		}
	}
}
