/*
 * Finishes growing a poster's scaled view after it gains focus, in the same way as the collapse
 * listener. The covers and extra text are hidden during the scale. At the end the title takes its
 * focused colour, size and position and the focus cover appears. If focus was lost while the grow
 * was running, the end step scales back to 1 instead.
 */
package com.quadarix.ranksubject;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.RankPosterDimens;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class PosterExpandListener implements Animator.AnimatorListener {
	
	final SubjectPosterView poster;
	
	PosterExpandListener(SubjectPosterView poster) {
		this.poster = poster;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Focus went away during the grow; both ternaries here resolve to 1.0.
		if (!poster.focused) {
			ViewPropertyAnimator.animate(poster.scaleTarget)
					.scaleX(poster.focused ? RankPosterDimens.focusScaleX : 1.0F)
					.scaleY(poster.focused ? RankPosterDimens.focusScaleY : 1.0F).start();
		} else {
			poster.titleView.setTextColor(-3355444);
			poster.titleView.setTextSize(0, RankPosterDimens.titleSizeFocused);
			poster.focusCover.setVisibility(View.VISIBLE);
			AbsoluteLayout.LayoutParams titleViewParams = (AbsoluteLayout.LayoutParams) poster.titleView.getLayoutParams();
			titleViewParams.width = RankPosterDimens.titleWidthFocused;
			titleViewParams.x = RankPosterDimens.titleXFocused;
			// The extra text shows only when it is non-empty, and the title's y depends on it: an
			// empty subhead places the title at titleYFocusedNoExtra.
			if (TextUtils.isEmpty(poster.extraText.getText())) {
				poster.extraText.setVisibility(View.INVISIBLE);
				titleViewParams.y = RankPosterDimens.titleYFocusedNoExtra;
			} else {
				poster.extraText.setVisibility(View.VISIBLE);
				titleViewParams.y = RankPosterDimens.titleYFocused;
			}
			poster.titleView.setLayoutParams(titleViewParams);
			poster.titleView.setFocus(poster.focused);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		poster.coverView.setVisibility(View.INVISIBLE);
		poster.focusCover.setVisibility(View.INVISIBLE);
		poster.normalCover.setVisibility(View.INVISIBLE);
		poster.extraText.setVisibility(View.INVISIBLE);
	}
}
