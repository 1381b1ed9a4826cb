package com.quadarix.helper;

/**
 * The callback of every request: the same thing as StateChangeListener (2 = ready, 1 = failed),
 * which extends it, under the name RequestHelper calls it by.
 */
public interface ResultCallback {
	void onStateChanged(int state);

	default void onResult(int state) {
		onStateChanged(state);
	}
}
