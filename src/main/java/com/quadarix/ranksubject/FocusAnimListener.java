/*
 * Listens to the focus frame slide in SubjectPanel.moveFocus: at start the previous item is drawn
 * unfocused; at the end the new item takes the panel's focus state and the shadow, hidden during
 * the move, is shown.
 */
package com.quadarix.ranksubject;

import android.view.View;
import android.view.animation.Animation;

class FocusAnimListener implements Animation.AnimationListener {
	final SubjectPanel owner;
	
	private final int index;
	private final ShortSubjectView item;

	FocusAnimListener(SubjectPanel pnl, int index,ShortSubjectView item) {
		this.owner = pnl;
		this.index = index;
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		item.setState(owner.focused);
		owner.shadowView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		((ShortSubjectView) this.owner.itemViews.get(index)).setState(false);
	}
}
