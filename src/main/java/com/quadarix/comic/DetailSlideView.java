package com.quadarix.comic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.quadarix.helper.ScreenScaler;

/**
 * The detail page's strip below the columns (actor's works, similar titles). Collapsed, it slides
 * right and leaves its edge showing; PanelAnimatorListener swaps the hint views when it stops.
 */
public class DetailSlideView extends RelativeLayout {
	private boolean expanded = true;

	public DetailSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setExpanded(boolean expand) {
		if (expand == expanded) {
			return;
		}
		ViewPropertyAnimator.animate(this).translationX(expand ? 0 : ScreenScaler.scale(1100))
				.setDuration(300)
				.setListener(new PanelAnimatorListener((AllDetailPageActivity) getContext(), expanded));
		expanded = expand;
	}
}
