/*
 * After an animation ends, rebuilds the SectionListView's sections with refreshSections and then
 * clears its moving flag; animating is left untouched.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 动画结束后刷新板块并清除移动标记
 * 
 *
 */
class SectionRefreshAnimListener implements AnimatorListener{

	final SectionListView listView;
	
	SectionRefreshAnimListener(SectionListView listView){
		this.listView = listView;
	}
	
	@Override
	public void onAnimationCancel(Animator animator) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		// refreshSections runs before moving is cleared, so during the refresh the list still
		// reads as moving.
		this.listView.refreshSections();
		this.listView.moving = false;
	}

	@Override
	public void onAnimationRepeat(Animator animator) {}

	@Override
	public void onAnimationStart(Animator animator) {}

}
