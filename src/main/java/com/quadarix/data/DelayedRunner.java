/*
 * Runs a TimerListener on the main looper after a delay, either once or every period. Each new
 * schedule cancels the one before, so at most one task is pending.
 */
package com.quadarix.data;

import android.os.Handler;
import android.os.Looper;

/** A timer on the main thread: one shot (schedule) or repeating (scheduleRepeating, start). */
public class DelayedRunner {
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable task = null;

	public void schedule(int delay, TimerListener listener) {
		run(delay, listener, false);
	}

	public void scheduleRepeating(int period, TimerListener listener) {
		run(period, listener, true);
	}

	public void start(int period, TimerListener listener) {
		run(period, listener, true);
	}

	public void cancel() {
		if (task != null)
			handler.removeCallbacks(task);
		task = null;
	}

	private void run(final int delay, final TimerListener listener, final boolean repeat) {
		cancel();
		task = new Runnable() {
			public void run() {
				// A repeating task reposts itself before calling the listener, so cancel() inside
				// onTimer stops it. A one-shot task clears task first, so its listener may
				// schedule again.
				if (repeat)
					handler.postDelayed(this, delay);
				else
					task = null;
				listener.onTimer();
			}
		};
		handler.postDelayed(task, delay);
	}
}
