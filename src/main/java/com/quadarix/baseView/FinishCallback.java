/*
 * Declares a single callback with no arguments that signals that something has finished.
 */
package com.quadarix.baseView;

public interface FinishCallback {
	public abstract void onFinish();
}
