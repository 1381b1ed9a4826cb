/*
 * Listener for SettingLeft's selection animation. When the animation ends, it schedules
 * SettingLeft's select listener on its timer with a delay of 500, so the highlight switches after
 * the motion.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class SettingLeftAnimationListener
		implements Animation.AnimationListener
{
	final SettingLeft settingLeft;

	SettingLeftAnimationListener(SettingLeft settingLeft)
	{
		this.settingLeft = settingLeft;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		this.settingLeft.selectTimer.schedule(500, this.settingLeft.selectListener);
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
