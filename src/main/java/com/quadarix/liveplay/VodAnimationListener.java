/*
 * Clears the controller's animationRunning flag when an animation ends; this listener never sets
 * it true, and start, repeat and cancel do nothing.
 */
package com.quadarix.liveplay;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class VodAnimationListener implements AnimatorListener {

	final BasePlayController controller;

	VodAnimationListener(BasePlayController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		controller.animationRunning = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
