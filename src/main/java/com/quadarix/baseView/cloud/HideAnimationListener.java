package com.quadarix.baseView.cloud;

import android.view.animation.Animation;

/**
 * A cell's hide animation: once it ends the focus background is hidden.
 */
class HideAnimationListener implements Animation.AnimationListener {
	final CloudItemView item;

	HideAnimationListener(CloudItemView item) {
		this.item = item;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		item.setBackgroundVisible(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
