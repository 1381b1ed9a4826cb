/*
 * Receives status codes; ParserHelper.dispatchResult calls it with 1 when a download reports
 * status 1.
 */
package com.quadarix.helper;

public interface StatusListener {
	void onStatus(int type);
}
