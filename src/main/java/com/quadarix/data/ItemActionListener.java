package com.quadarix.data;

/** Result of one download: the body (or ""), 2 = done / 1 = failed, and the request id. */
public interface ItemActionListener {
	void onResult(String content, int status, int requestId);
}
