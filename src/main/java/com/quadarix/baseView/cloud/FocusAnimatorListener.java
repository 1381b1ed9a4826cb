/*
 * Listens to a nineoldandroids Animator run on a CloudItemView and, when it ends, turns that
 * cell's focus background on.
 */
package com.quadarix.baseView.cloud;

import com.nineoldandroids.animation.Animator;

/**
 * Once a cell has grown into focus, its focus background shows.
 */
class FocusAnimatorListener implements Animator.AnimatorListener {
	final CloudItemView item;

	FocusAnimatorListener(CloudItemView item) {
		this.item = item;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The flag is read at the end, so a cell that lost focus while the animation ran keeps its
		// background hidden.
		if (item.focused) {
			item.setBackgroundVisible(true);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
