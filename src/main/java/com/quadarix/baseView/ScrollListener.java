package com.quadarix.baseView;

/**
 * A scrolling part of a page came to rest.
 */
public interface ScrollListener {
	void onScrollStop();
}
