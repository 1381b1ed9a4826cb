/*
 * Listens to the focus-slide animation in RemoteControlView; when it ends, it schedules the
 * owner's label recoloring on its DelayedRunner with a delay of 500.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
	final RemoteControlView owner;

	@Override
	public void onAnimationEnd(Animation paramAnimation) {
		owner.focusAnimator.schedule(500, owner.volumeListener);
	}

	@Override
	public void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public void onAnimationStart(Animation paramAnimation) {
	}

	AnimationEndListener(RemoteControlView remoteControlView){
		super();
		owner = remoteControlView;
	}

}
