/*
 * Receives a URL parse outcome: error code, parsed media information and duration.
 */
package com.quadarix.helper;

import com.quadarix.middleware.player.ParsedMediaInfo;

public interface ParseResultListener {
	public void onParseResult(int errCode , ParsedMediaInfo info , int duration);
}
