/*
 * Declares a callback that takes a key code and returns whether to intercept it.
 */
package com.quadarix.baseView;

public interface KeyInterceptListener {
	public abstract boolean onKeyIntercept(int keyCode);
}
