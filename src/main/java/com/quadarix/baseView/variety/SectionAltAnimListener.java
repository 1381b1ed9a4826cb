/*
 * Drives the SectionListView's animating and moving flags around an animation: animating goes true
 * at start, and both flags go false together at end.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 动画开始时标记动画中，结束时清除移动和动画标记
 * 
 *
 */
class SectionAltAnimListener implements AnimatorListener{
		
	final SectionListView listView;
	
	SectionAltAnimListener(SectionListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public void onAnimationCancel(Animator animator) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		// moving is only cleared here, never set, so it ends whatever move was flagged before this
		// animation.
		this.listView.moving = false;
		this.listView.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {}

	@Override
	public void onAnimationStart(Animator animator) {
		this.listView.animating = true;
	}
}
