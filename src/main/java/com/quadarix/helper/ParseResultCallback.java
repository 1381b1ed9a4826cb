/*
 * Routes a finished download to the CloudParser whose stored request id matches. It then resets
 * that id to -1, so a repeat delivery for the same id is ignored.
 */
package com.quadarix.helper;

import com.quadarix.data.ItemActionListener;

class ParseResultCallback implements ItemActionListener {
	final ParserHelper parser;

	ParseResultCallback(ParserHelper outer) {
		parser = outer;
	}

	@Override
	public void onResult(String json, int status, int requestId) {
		// Ids are compared in order and the first match wins; an id matching no pending request is
		// dropped.
		if (requestId == parser.qcodeRequestId) {
			parser.dispatchResult(parser.qcodeParser, json, status);
			parser.qcodeRequestId = -1;
		} else if (requestId == parser.accessTokenRequestId) {
			parser.dispatchResult(parser.accessTokenParser, json, status);
			parser.accessTokenRequestId = -1;
		} else if (requestId == parser.refreshTokenRequestId) {
			parser.dispatchResult(parser.refreshTokenParser, json, status);
			parser.refreshTokenRequestId = -1;
		} else if (requestId == parser.userInfoRequestId) {
			parser.dispatchResult(parser.userInfoParser, json, status);
			parser.userInfoRequestId = -1;
		} else if (requestId == parser.logoutRequestId) {
			parser.dispatchResult(parser.logoutParser, json, status);
			parser.logoutRequestId = -1;
		}
	}
}
