/*
 * Changes the system music volume and draws it as a bar, hiding itself three seconds after the
 * last change. The level shown is read from AudioManager each time rather than kept in a field.
 */
package com.quadarix.baseView.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The volume bar: sets the music stream's volume, shows the level for three seconds and tells
 * the listener the new level (0 = muted).
 */
public class VolumeControlView extends View implements Runnable {

	private final AudioManager audioManager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private VolumeChangeListener listener;

	public VolumeControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		setVisibility(View.GONE);
	}

	public void setListener(VolumeChangeListener listener) {
		this.listener = listener;
	}

	public int getCurrentVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * One step up or down.
	 */
	public void setVolume(boolean up) {
		setVolume(getCurrentVolume() + (up ? 1 : -1));
	}

	public void setVolume(int volume) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The request is clamped to the range 0 to max and set with no flags. current is then read
		// back, so the listener hears the level the stream actually holds.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
		int current = getCurrentVolume();
		setVisibility(View.VISIBLE);
		invalidate();
		// Removing the pending hide first restarts the three-second timer on every change.
		removeCallbacks(this);
		postDelayed(this, 3000);
		if (listener != null) {
			listener.onCurrentVolume(current);
			listener.onVolumeChanged(current);
		}
	}

	@Override
	public void run() {
		setVisibility(View.GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// At least 1, so a zero max cannot divide by zero; e.g. width 360, padding 20 and volume 5
		// of 15 fill to 20 + 320*5/15 = 126 px.
		int max = Math.max(1, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		int width = getWidth(), height = getHeight();
		paint.setColor(0x99000000);
		canvas.drawRect(0, 0, width, height, paint);
		paint.setColor(0xFF1E6FD9);
		canvas.drawRect(PlayDimens.padding, height / 3, PlayDimens.padding + (width - 2 * PlayDimens.padding) * getCurrentVolume() / max,
				height * 2 / 3, paint);
	}
}
