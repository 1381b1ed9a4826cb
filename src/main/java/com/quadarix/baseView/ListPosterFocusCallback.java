/*
 * When the timer fires, marks the owning list's focus ready and reports the current page to the
 * position listener. It reports type 3 for position types 0, 2 and 3 and type 2 for types 1, 4 and
 * 5; any other type reports nothing.
 */
package com.quadarix.baseView;

import com.quadarix.data.TimerListener;

/**
 * 焦点回调
 *
 */
class ListPosterFocusCallback implements TimerListener 
{
	final ListPosterLayoutView owner;
	
	ListPosterFocusCallback(ListPosterLayoutView anOwner) {
		owner = anOwner;
	}
	@Override
	public void onTimer() 
	{
		owner.focusReady = true;
		if(owner.positionListener != null){
			if(owner.positionType == 0 
					|| owner.positionType == 2
					|| owner.positionType == 3){
				owner.positionListener.onPositionChanged(3, owner.currentPage);
			} else if(owner.positionType == 1){
				owner.positionListener.onPositionChanged(2, owner.currentPage);
			} else if(owner.positionType == 4 ||
					owner.positionType == 5){
				owner.positionListener.onPositionChanged(2, owner.currentPage);
			}
		}
	}
}
