/*
 * When the show animation ends and the owner is still showing, marks list focus ready, turns it on
 * and reports readiness. It then runs the owner's refresh if one is pending.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

/**
 * show动画播放监听器
 *
 */
class ListPosterShowAnimationListener implements Animation.AnimationListener 
{
	
	final ListPosterLayoutView owner;
	
	ListPosterShowAnimationListener(ListPosterLayoutView anOwner) {
		owner = anOwner;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if(owner.showing) {
			owner.focusReady = true;
			owner.setListFocus(true);
			owner.onListFocusReady(true);
			if(owner.refreshPending) {
				owner.refresh();
			}
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
