/*
 * Sets the SectionListView's animating flag when an animation starts and clears both animating and
 * moving when it ends; repeat and cancel change nothing.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 动画开始时标记动画中，结束时清除动画和移动标记
 * 
 *
 */
class SectionAnimListener implements AnimatorListener {
	
	final SectionListView listView;
	
	SectionAnimListener(SectionListView listView){
		this.listView = listView;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		listView.animating = false;
		// Both flags drop in the same callback, so code reading either sees the move and animation
		// finish together.
		listView.moving = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {}

	@Override
	public void onAnimationStart(Animator animator) {
		listView.animating = true;
	}

}
