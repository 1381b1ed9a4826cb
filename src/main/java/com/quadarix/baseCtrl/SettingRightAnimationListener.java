/*
 * Listener for SettingRight's selection animation. When the animation ends, it schedules
 * SettingRight's select listener on its timer with a delay of 500, so the highlight switches after
 * the motion.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class SettingRightAnimationListener
		implements Animation.AnimationListener
{
	final SettingRight settingRight;

	SettingRightAnimationListener(SettingRight settingRight)
	{
		this.settingRight = settingRight;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		this.settingRight.selectTimer.schedule(500, this.settingRight.selectListener);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
