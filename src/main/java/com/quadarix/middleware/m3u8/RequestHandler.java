/*
 * Contract for a per-session processor: answer a play request, stop, accept buffering state and
 * accept a session id.
 */
package com.quadarix.middleware.m3u8;

import com.quadarix.middleware.server.HttpResponse;
import com.quadarix.middleware.server.Request;

public interface RequestHandler {
	HttpResponse process(Request request, Callback callback);
	void stop();
	void setBuffering(int buffering, int duration);
	void setSessionId(String sessionId);
}
