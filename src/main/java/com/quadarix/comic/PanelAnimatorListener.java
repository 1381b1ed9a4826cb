/*
 * Applies the end state of a panel slide animation on AllDetailPageActivity; the expanded flag
 * fixed at construction chooses which state. Only the end callback does work.
 */
package com.quadarix.comic;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 动画监听器
 */
class PanelAnimatorListener implements AnimatorListener {
	
	private boolean expanded;

	final AllDetailPageActivity activity;
	
	public PanelAnimatorListener(AllDetailPageActivity activity,boolean expanded){
		this.activity = activity;
		this.expanded = expanded;
	}

	@Override
    public void onAnimationCancel(Animator animator) {
		
    }

	@Override
    public void onAnimationEnd(Animator animator) {
		if(expanded){
			activity.moreView.setVisibility(View.GONE);
			activity.moreIcon
					.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.ic_right_more));
			// panelState is set only on this branch; the other branch leaves it unchanged.
			activity.panelState = 3;
			
			activity.collapsedView.setVisibility(View.VISIBLE);
		}else{
			activity.moreView.setVisibility(View.VISIBLE);
			activity.moreIcon
					.setImageDrawable(activity.getResources().getDrawable(
							R.drawable.ic_left_move));
			// refreshPanel runs only while moreIcon is visible, and the same drawable is set again
			// before it.
			if(activity.moreIcon.getVisibility() == View.VISIBLE){
				activity.moreIcon
				.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_left_move));	
				activity.refreshPanel();
			}
		}
    }

	@Override
    public void onAnimationRepeat(Animator animator) {
	    
    }

	@Override
    public void onAnimationStart(Animator animator) {
	    
    }
    
}
