/*
 * Receives a status code; HttpRequester passes 200 for success and 404 otherwise.
 */
package com.quadarix.middleware;

public interface StatusCallback {
	public void onStatus(int status);
}
