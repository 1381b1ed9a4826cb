/*
 * Timer callback that completes a pending SettingRight selection. It dims the current item's text,
 * optionally updates the hint for target 0 or 1, brightens the target, and then makes it current.
 */
package com.quadarix.baseCtrl;

import android.widget.TextView;

import com.quadarix.data.TimerListener;

class SettingRightSelectListener
		implements TimerListener
{
	final SettingRight settingRight;

	SettingRightSelectListener(SettingRight settingRight)
	{
		this.settingRight = settingRight;
	}

	@Override
	public void onTimer()
	{
		((TextView)this.settingRight.items.get(this.settingRight.currentIndex)).setTextColor(-1276121105);
		// The hint changes only when showHint is set and the target is 0 or 1; other targets keep
		// the previous text.
		if (this.settingRight.showHint)
		{
			if (this.settingRight.targetIndex == 0)
			{
				this.settingRight.hintText.setText("选择首页默认为热门直播频道推荐");
			}
			else if (this.settingRight.targetIndex == 1)
			{
				this.settingRight.hintText.setText("选择首页默认为热门点播推荐");
			}
		}
		((TextView)this.settingRight.items.get(this.settingRight.targetIndex)).setTextColor(-1052689);
		this.settingRight.currentIndex = this.settingRight.targetIndex;
	}
}
