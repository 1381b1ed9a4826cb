/*
 * Listener for middleware readiness, a string result, or an integer error code.
 */
package com.quadarix.middleware;

public interface MiddlewareListener {
	void onReady();
	void onResult(String result);
	void onError(int what);
}
