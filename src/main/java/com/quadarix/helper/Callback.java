/*
 * One-method hook whose onDone signals that a step has finished.
 */
package com.quadarix.helper;

public abstract interface Callback
{
	public abstract void onDone();
}
