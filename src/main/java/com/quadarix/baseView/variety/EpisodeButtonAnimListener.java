/*
 * Restyles the owning EpisodeView's section button when an animation ends, giving it the focus
 * background, a text color and a text size scaled to the screen; start, repeat and cancel do
 * nothing.
 */
package com.quadarix.baseView.variety;

import com.quadarix.comic.R;
import com.quadarix.helper.ScreenScaler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

/**
 * 动画结束后设置板块按钮的背景、文字颜色和字号
 * 
 *
 */
class EpisodeButtonAnimListener implements AnimatorListener{
	
	/**
	 * View whose sectionButton is restyled; set once in the constructor.
	 */
	final EpisodeView episodeView;
	
	EpisodeButtonAnimListener(EpisodeView episode){
		episodeView = episode;
	}

	@Override
	public void onAnimationCancel(Animator animator) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		episodeView.sectionButton.setBackgroundDrawable(episodeView.getResources().getDrawable(R.drawable.bg_section_focus));
		episodeView.sectionButton.setTextColor(episodeView.getResources().getColor(R.color.detail_button_normal_70));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so 30 is multiplied by the scale factor; a factor
		// of 1.5 gives 45 pixels.
		episodeView.sectionButton.setTextSize(0, 30*ScreenScaler.scaleFactor);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {}

	@Override
	public void onAnimationStart(Animator animator) {}

}
