/*
 * Callback a view calls with a direction when focus reaches its edge.
 */
package com.quadarix.baseView;

public interface FocusEdgeListener {
	public void onEdgeReached(int direction);
}
