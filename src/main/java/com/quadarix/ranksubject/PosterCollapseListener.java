/*
 * Finishes shrinking a poster's scaled view after it loses focus. While the scale runs, the covers
 * and extra text are hidden. When it ends, the title gets back its normal colour, pixel size and
 * position, and the plain covers show again. SubjectPosterView.setState starts the scale and
 * attaches this listener. The end step reads the poster's focused flag again because focus may
 * have returned while the shrink was running.
 */
package com.quadarix.ranksubject;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.RankPosterDimens;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

class PosterCollapseListener implements Animator.AnimatorListener {

    /**
     * Shared with SubjectPosterView; the listener reads and changes that poster's package-private
     * views and its focused flag.
     */
    final SubjectPosterView poster;

    PosterCollapseListener(SubjectPosterView poster) {
        this.poster = poster;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Focus came back during the shrink, so the view scales straight back up instead of taking
        // the normal styling; both ternaries here always pick the focus scale.
        if (poster.focused) {
            ViewPropertyAnimator.animate(poster.scaleTarget)
                    .scaleX(poster.focused ? RankPosterDimens.focusScaleX : 1.f)
                    .scaleY(poster.focused ? RankPosterDimens.focusScaleY : 1.f).start();
        } else {
            poster.titleView.setTextColor(-6710887);
            // Size unit 0 is pixels, so the dimension is applied as given.
            poster.titleView.setTextSize(0, RankPosterDimens.titleSizeNormal);
            poster.coverView.setVisibility(View.VISIBLE);
            poster.normalCover.setVisibility(View.VISIBLE);
            AbsoluteLayout.LayoutParams titleViewParams =
                    (AbsoluteLayout.LayoutParams) poster.titleView.getLayoutParams();
            titleViewParams.width = RankPosterDimens.titleWidthNormal;
            titleViewParams.x = RankPosterDimens.titleXNormal;
            titleViewParams.y = RankPosterDimens.titleYNormal;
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
