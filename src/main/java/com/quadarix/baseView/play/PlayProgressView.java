package com.quadarix.baseView.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The seek bar of the play panel: played part, buffered part and, while seeking, the seek target
 * with its time. startSeek moves the target a step per key (longer steps while the key is held),
 * stopSeek confirms it after a delay, confirmSeek at once; the listener then seeks the player.
 * With startTime set (live look-back), times are shown as clock times from it.
 */
public class PlayProgressView extends View implements Runnable {

	public long startTime = 0;

	private int duration = 0;
	private int progress = 0;
	private int buffer = 0;
	private int nextProgress = -1;
	private int seekSteps = 0;
	private String timeText = "";
	private SeekControlListener listener;
	private final Handler handler = new Handler();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PlayProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(SeekControlListener listener) {
		this.listener = listener;
	}

	public void reset() {
		handler.removeCallbacks(this);
		duration = 0;
		progress = 0;
		buffer = 0;
		nextProgress = -1;
		seekSteps = 0;
		timeText = "";
		invalidate();
	}

	public void setProgress(int current, int total) {
		duration = total;
		progress = current;
		showTime(current);
	}

	public void updateProgress(int current, int total) {
		duration = total;
		progress = current;
		invalidate();
	}

	public void showTime(int position) {
		timeText = formatTime(position);
		invalidate();
	}

	public void setBufferProgress(int position) {
		buffer = position;
		invalidate();
	}

	public int getBufferProgress() {
		return buffer;
	}

	public int getMaxDuration() {
		return duration;
	}

	/**
	 * The pending seek target, or -1 when no seek is pending.
	 */
	public int getNextProgress() {
		return nextProgress;
	}

	public String formatTime(int ms) {
		if (startTime > 0) {
			return new SimpleDateFormat("HH:mm:ss").format(new Date(startTime + ms));
		}
		int seconds = Math.max(ms, 0) / 1000;
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * Moves the target one step: 1% of the duration (at least 10 s), growing with each repeat up
	 * to 5 times that.
	 */
	public void startSeek(boolean forward) {
		handler.removeCallbacks(this);
		if (nextProgress < 0) {
			nextProgress = progress;
		}
		seekSteps = Math.min(seekSteps + 1, 5);
		int step = Math.max(duration / 100, 10000) * seekSteps;
		nextProgress = Math.max(0, Math.min(duration, nextProgress + (forward ? step : -step)));
		showTime(nextProgress);
	}

	public void stopSeek(int delay) {
		seekSteps = 0;
		if (nextProgress >= 0) {
			handler.removeCallbacks(this);
			handler.postDelayed(this, delay);
		}
	}

	public void confirmSeek() {
		handler.removeCallbacks(this);
		seekSteps = 0;
		if (nextProgress >= 0) {
			int target = nextProgress;
			nextProgress = -1;
			progress = target;
			invalidate();
			if (listener != null) {
				listener.onSeek(target);
			}
		}
		if (listener != null) {
			listener.onHide();
		}
	}

	@Override
	public void run() {
		confirmSeek();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		int barTop = height - PlayDimens.barHeight * 2;
		paint.setColor(0x66FFFFFF);
		canvas.drawRect(0, barTop, width, barTop + PlayDimens.barHeight, paint);
		if (duration <= 0) {
			return;
		}
		paint.setColor(0xAAB4B4B4);
		canvas.drawRect(0, barTop, xOf(buffer, width), barTop + PlayDimens.barHeight, paint);
		paint.setColor(0xFFFF9A1E);
		canvas.drawRect(0, barTop, xOf(progress, width), barTop + PlayDimens.barHeight, paint);
		int mark = xOf(nextProgress >= 0 ? nextProgress : progress, width);
		if (nextProgress >= 0) {
			paint.setColor(0xFF1E6FD9);
			canvas.drawRect(mark - PlayDimens.seekMarkWidth, barTop - PlayDimens.barHeight, mark + PlayDimens.seekMarkWidth,
					barTop + PlayDimens.barHeight * 2, paint);
		}
		paint.setColor(0xFFFFFFFF);
		paint.setTextSize(PlayDimens.textSize);
		float textWidth = paint.measureText(timeText);
		float x = Math.max(0, Math.min(width - textWidth, mark - textWidth / 2));
		canvas.drawText(timeText, x, barTop - PlayDimens.barHeight * 2, paint);
	}

	private int xOf(int position, int width) {
		return (int) ((long) Math.min(position, duration) * width / duration);
	}
}
