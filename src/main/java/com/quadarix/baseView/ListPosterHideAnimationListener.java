/*
 * When the hide animation ends, the owner runs its hidden handling and then reports that hiding
 * finished. If the skip flag is set, the flag is cleared and that report is left out.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

/**
 * hide动画播放监听器
 *
 */
class ListPosterHideAnimationListener implements Animation.AnimationListener
{
	
	final ListPosterLayoutView owner;
	
	ListPosterHideAnimationListener(ListPosterLayoutView anOwner) {
		owner = anOwner;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.onHidden();
		if(owner.skipHideCallback) {
			owner.skipHideCallback = false;
		}
		else {
			owner.notifyHideFinished();
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}
}
