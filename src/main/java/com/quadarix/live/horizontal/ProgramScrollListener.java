/*
 * Animation listener for ProgramListPresenter.moveFocus, with the same steps as the one used by
 * selectItem: it unfocuses the old row at the start and focuses the new row at the end, each only
 * if that row's view is still in viewCache.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

class ProgramScrollListener implements Animation.AnimationListener {
	
    final ProgramListPresenter owner;
    
    private final int fromIndex;
    private final int toIndex;

    ProgramScrollListener(ProgramListPresenter owner, int fromIndex, int toIndex) {
    	this.owner = owner;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		LiveChannelItemView itemView = (LiveChannelItemView) owner.viewCache.get(toIndex);
		// The target may be missing from viewCache, and then nothing is changed.
		if (null != itemView) {
        	itemView.setFocused(true, owner.focused);
			itemView.bringToFront();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (owner.viewCache.contains(fromIndex)) {
            LiveChannelItemView itemView = (LiveChannelItemView) owner.viewCache.get(fromIndex);
            itemView.setFocused(false, owner.focused);
        } 
	}

}
