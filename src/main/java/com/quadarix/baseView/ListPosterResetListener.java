/*
 * Each time the timer fires, the owning list's scroll count goes back to zero.
 */
package com.quadarix.baseView;

import com.quadarix.data.TimerListener;

class ListPosterResetListener implements TimerListener 
{
	final ListPosterLayoutView owner;
	ListPosterResetListener(ListPosterLayoutView anOwner) {
		owner = anOwner;
	}
	@Override
	public void onTimer() {
		owner.scrollCount = 0;
	}
}
