/*
 * Callback that receives the old and new index whenever a selection moves from one position to
 * another.
 */
package com.quadarix.baseCtrl;

public abstract interface IndexChangeListener
{
	public abstract void onIndexChanged(int oldIndex, int newIndex);
}
