package com.quadarix.middleware;

/**
 * Receives the middleware's status codes; 100 means the PIN is ready (Core.getCallbackResult(100)).
 */
public interface CoreCallback {
	void forward(int status);
}
