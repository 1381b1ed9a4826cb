/*
 * Receives the one-shot result string that CoreResultCallback fetches for core status 100.
 */
package com.quadarix.helper;

public interface ResultListener {
	void onResult(String result);
}
