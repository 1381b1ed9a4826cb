/*
 * Listens to the container sliding down when focus moves above the top edge: the old item is
 * unfocused at start, and the new item takes the panel's focus state at the end.
 */
package com.quadarix.ranksubject;

import android.view.animation.Animation;

class ScrollDownListener implements Animation.AnimationListener {
	final SubjectPanel owner;
	private final int index;
	private final ShortSubjectView item;

	ScrollDownListener(SubjectPanel pnl, int index,ShortSubjectView item) {
		this.owner = pnl;
		this.index = index;
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		item.setState(owner.focused);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		((ShortSubjectView) this.owner.itemViews.get(index)).setState(false);
	}
}
