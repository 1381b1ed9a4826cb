/*
 * Single-method interface that takes a key code and returns a boolean; implementers decide the
 * meaning.
 */
package com.quadarix.data;

public interface KeyInterceptor {
	boolean shouldIntercept(int keyCode);
}
