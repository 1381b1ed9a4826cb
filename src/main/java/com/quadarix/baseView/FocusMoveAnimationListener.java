/*
 * Completes a focus slide in the focus presenter. When the slide starts, it clears focus on the
 * poster at the old index, gives the new index the presenter's focus state and brings that poster
 * to the front. When the slide ends, it shows the focus frame and fades it in.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

import com.quadarix.baseCtrl.ShortPausePosterView;

class FocusMoveAnimationListener implements Animation.AnimationListener
{
	private final int fromIndex;
	private final int toIndex;
	final FocusPresenter owner;
	
	FocusMoveAnimationListener(FocusPresenter anOwner, int from, int index) {
		owner = anOwner;

		fromIndex = from;
		toIndex = index;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.focusFrame.setVisibility(View.VISIBLE);
		owner.focusFrame.startAnimation(owner.focusAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		ShortPausePosterView cur = (ShortPausePosterView)owner.viewCache.get(Integer.valueOf(fromIndex));
		cur.setFocus(false);

		cur = (ShortPausePosterView)owner.viewCache.get(Integer.valueOf(toIndex));
		cur.setFocus(owner.hasFocus);
		cur.bringToFront();

		owner.container.invalidate();
	}
}
