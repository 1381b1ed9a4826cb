/*
 * Animator listener for ShortVideoCategoryRecommendPosterView. When an animation ends while the
 * view is focused and has a non-empty title, it calls updateTitle(true).
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class ShortVideoPosterAnimatorListener
		implements Animator.AnimatorListener
{
	final ShortVideoCategoryRecommendPosterView posterView;

	ShortVideoPosterAnimatorListener(ShortVideoCategoryRecommendPosterView posterView)
	{
		this.posterView = posterView;
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
		if ((this.posterView.focused) && (this.posterView.title.length() > 0)) {
			this.posterView.updateTitle(true);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
	}

	@Override
	public void onAnimationStart(Animator animator)
	{
	}
}
