/*
 * Callback interface with a single method that takes no arguments and returns nothing.
 */
package com.quadarix.data;

public interface RefreshListener {
	void onRefresh();
}
