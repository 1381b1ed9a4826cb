/*
 * Intercepts only the HOME key, and then only as the owner's intercept listener decides; other
 * keys, or HOME without a listener, pass through.
 */
package com.quadarix.baseView;

import android.view.KeyEvent;

import com.quadarix.data.KeyInterceptor;

/**
 * 按键控制
 *
 */
class ListPosterKeyInterceptor implements KeyInterceptor 
{
	
	final ListPosterLayoutView owner;
	
	ListPosterKeyInterceptor(ListPosterLayoutView anOwner) {
		owner = anOwner;
	}
	@Override
	public boolean shouldIntercept(int keyCode) {
		if(keyCode == KeyEvent.KEYCODE_HOME && owner.keyInterceptListener != null) {
			return owner.keyInterceptListener.onKeyIntercept(keyCode);
		}
		return false;
	}
}
