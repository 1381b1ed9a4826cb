/*
 * Callback interface whose single method, onTimer, takes no arguments and returns nothing.
 */
package com.quadarix.data;

public interface TimerListener {
	void onTimer();
}
