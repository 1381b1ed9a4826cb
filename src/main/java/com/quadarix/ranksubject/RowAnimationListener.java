/*
 * Listens to the focus frame's slide in RankSubjectRow. When the slide starts, it unfocuses the
 * poster left behind and gives the new one the row's focus. When the slide ends, it shows the
 * shadow and fades it in.
 */
package com.quadarix.ranksubject;

import android.view.View;
import android.view.animation.Animation;

class RowAnimationListener implements Animation.AnimationListener {

	private final int from;
	private final int to;
    final RankSubjectRow owner;
    
    RowAnimationListener(RankSubjectRow row, int from, int to) {
    	this.owner = row;
    	this.from = from;
    	this.to = to;
    } 

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.shadowView.setVisibility(View.VISIBLE);
		owner.shadowView.startAnimation(owner.fadeInAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (owner.viewCache.contains(from)) {
			((SubjectPosterView)owner.viewCache.get(from)).setState(false);
		}
		if (owner.viewCache.contains(to)) {
			((SubjectPosterView)owner.viewCache.get(to)).setState(owner.focused);
		}
		
	}

}
