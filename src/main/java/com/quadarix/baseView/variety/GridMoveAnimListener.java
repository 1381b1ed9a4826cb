/*
 * Sets NewGridView.animating to true at the start of a move animation and back to false at its
 * end, so the flag spans the animation.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 动画期间标记网格处于动画中
 * 
 *
 */
class GridMoveAnimListener implements AnimatorListener{

	/**
	 * Grid whose animating flag is written; the focus and scroll listeners write the same field.
	 */
	final NewGridView gridView;
	
	GridMoveAnimListener(NewGridView grid){
		gridView = grid;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		gridView.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {}

	@Override
	public void onAnimationStart(Animator animator) {
		gridView.animating = true;
	}
}
