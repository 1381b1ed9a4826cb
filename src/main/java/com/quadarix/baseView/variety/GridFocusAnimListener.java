/*
 * Marks the shared NewGridView as animating when a focus animation starts and clears the flag when
 * it ends; repeat and cancel leave the flag alone.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 动画期间标记网格处于动画中
 * 
 *
 */
class GridFocusAnimListener implements AnimatorListener{

	final NewGridView gridView;
	
	GridFocusAnimListener(NewGridView grid){
		gridView = grid;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Any listener ending on this grid clears the flag, even if another animation still runs.
		gridView.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {}

	@Override
	public void onAnimationStart(Animator animator) {
		gridView.animating = true;
	}

}
