/*
 * Brackets a scroll animation with the grid's animating flag: true on start, false on end, with
 * cancel and repeat ignored.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 动画期间标记网格处于动画中
 * 
 *
 */
class GridScrollAnimListener implements AnimatorListener{

	final NewGridView gridView;
	
	GridScrollAnimListener(NewGridView grid){
		gridView = grid;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		// The flag is a plain boolean, not a count, so with overlapping animations the first to
		// end clears it.
		gridView.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {}

	@Override
	public void onAnimationStart(Animator animator) {
		gridView.animating = true;
	}

}
