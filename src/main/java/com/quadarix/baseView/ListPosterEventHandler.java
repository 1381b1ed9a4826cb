/*
 * Handles direction events for the poster list, where keyCode 0 to 3 change meaning with the
 * owner's vertical flag. With a target poster, the list focus is hidden, moved to the poster's
 * rectangle and shown again. With a null poster, edge keys either scroll the owner a page back or
 * forward or pass to the position listener with param -1. After some scrolls, the owner's list
 * focus is marked not ready when its reset flag is set.
 */
package com.quadarix.baseView;

import android.util.Log;

import com.quadarix.data.AppConfig;
import com.quadarix.data.PosterInfo;

/**
 * Moves the list focus on key events; without a target poster the key
 * turns the page or goes to the position listener.
 */
class ListPosterEventHandler implements AppConfig
{
	final ListPosterLayoutView owner;
	ListPosterEventHandler(ListPosterLayoutView anOwner) {
		owner = anOwner;
	}
	@Override
	public void onEvent(int keyCode, PosterInfo webInfo) {
		int maxVisiblePosition = owner.currentPage;
		if(owner.vertical) {
			switch(keyCode) {
			case 0:
			case 2:
				if(webInfo == null){
					if(owner.positionListener != null){
						owner.positionListener.onPositionChanged(keyCode, -1);
					}
					return;
				}
				break;
			case 1:
				Log.d("problem_history", ListPosterWallView.class.getSimpleName() + ".Define.KEY_EVENT_UP");
				if(webInfo == null) {
					owner.scrollToPrevious(keyCode);
					if(owner.positionType==3&&owner.getIsResetFocusSelect()) 
					{
						owner.onListFocusReady(false);
					}
					return;
				}
				break;
			case 3:
				if(webInfo == null) {
					owner.scrollToNext(keyCode);
					// Read after scrollToNext, so the test asks whether the page just reached is
					// the last one, or positionType is 3.
					if(((owner.currentPage+1)==owner.pageCount||owner.positionType==3) &&owner.getIsResetFocusSelect()) 
					{
						owner.onListFocusReady(false);
					}
					return;
				}
				break;
			default:
				break;
			}
		} else {
			switch(keyCode) {
			case 0:
				if(webInfo == null) {
					owner.scrollToPrevious(keyCode);
					return;
				}
				break;
			case 1:
			case 3:
				if(webInfo == null){
					if(owner.positionListener != null){
						owner.positionListener.onPositionChanged(keyCode, -1);
					}
					return;
				}
				break;
			case 2:
				if(webInfo == null) {
					owner.scrollToNext(keyCode);
					if(owner.currentPage+1==owner.pageCount&&owner.getIsResetFocusSelect()) 
					{
						owner.onListFocusReady(false);
					}
					return;
				}
				break;
			default:
				break;
			}
		}
		// Keys 0 to 3 with a null poster all return above, so this point relies on a non-null
		// poster for the focus rectangle.
		owner.setListFocus(false);
		owner.moveFocusTo(webInfo.x, webInfo.y, webInfo.width, webInfo.height, 30);
		owner.setListFocus(true);
	}
}
